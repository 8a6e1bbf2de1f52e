package com.pelrizo.a.startup

import com.pelrizo.app.utils.GdtInstallOpenManager

/** The start's closing jobs, run once the SDKs are up: the GDT install/open reminder of a start. */
object StartupLoader {
    fun load() {
        GdtInstallOpenManager.INSTANCE.handleOpenEvent(1)
    }
}
