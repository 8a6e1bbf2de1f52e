package com.pelrizo.a.config

import com.pelrizo.app.config.ClickConfig

object RemoteConfig {
    fun getValue(key: String): String? = ClickConfig.getConfigValue(key)
}
