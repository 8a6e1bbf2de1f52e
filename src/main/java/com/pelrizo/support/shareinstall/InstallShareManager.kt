package com.pelrizo.support.shareinstall

import android.app.Application
import sdk.shareinstall.ShareInstall

/** ShareInstall's install attribution: the parameters of the link the app was installed or opened by. */
object InstallShareManager {
    @JvmStatic
    fun init(application: Application) {
        ShareInstall.init(application)
    }

    fun fetchParams(callback: (String) -> Unit) {
        ShareInstall.getInstallParams { callback(it) }
    }
}
