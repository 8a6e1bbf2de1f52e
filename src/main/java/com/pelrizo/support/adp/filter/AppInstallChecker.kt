package com.pelrizo.support.adp.filter

import android.content.pm.PackageManager
import com.pelrizo.support.adp.AdCallbacks

/** Whether an advertised app is installed (visible through the manifest's launcher query). */
object AppInstallChecker {
    fun isAppInstalled(packageName: String): Boolean {
        if (packageName.isBlank()) return false
        return try {
            AdCallbacks.app.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
