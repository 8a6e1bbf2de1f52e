package com.pelrizo.a.startup

import android.content.Intent
import com.pelrizo.app.CustomApplication
import com.pelrizo.app.service.NotifyService
import com.pelrizo.app.utils.GdtInstallOpenManager

/**
 * The start's closing jobs, run once the SDKs are up: the ongoing notification, and the GDT
 * install/open reminder of a start.
 */
object StartupLoader {
    fun load() {
        val app = CustomApplication.app
        app.startService(Intent(app, NotifyService::class.java))
        GdtInstallOpenManager.INSTANCE.handleOpenEvent(1)
    }
}
