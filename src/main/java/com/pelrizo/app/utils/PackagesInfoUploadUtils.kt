package com.pelrizo.app.utils

import android.content.Context

object PackagesInfoUploadUtils {
    /** Whether the package is installed with an activity that launches it. */
    fun isAppLaunchable(context: Context, packageName: String?): Boolean =
        packageName != null && context.packageManager.getLaunchIntentForPackage(packageName) != null
}
