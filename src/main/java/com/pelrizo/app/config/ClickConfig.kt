package com.pelrizo.app.config

import android.content.Context
import config.remote.ConfigManager

/** The app's remote settings by key, fetched and kept by ConfigManager under this app's package. */
object ClickConfig {
    private var pid: String? = null

    /** Fetches this app's remote settings; until they arrive the ones kept from the last run serve. */
    @JvmStatic
    fun init(context: Context) {
        pid = context.packageName
        ConfigManager.getInstance().register(context, context.packageName) { }
    }

    /** The remote value of key; null when it is blank or absent, so each caller keeps its own default. */
    @JvmStatic
    fun getConfigValue(key: String): String? =
        pid?.let { ConfigManager.getInstance().getConfig(it, key) }?.takeIf { it.isNotBlank() }
}
