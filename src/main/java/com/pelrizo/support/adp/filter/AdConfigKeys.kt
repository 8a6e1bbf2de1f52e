package com.pelrizo.support.adp.filter

import com.pelrizo.app.config.ClickConfig

object AdConfigKeys {
    fun getOnlineParams(key: String): String? = ClickConfig.getConfigValue(key)
}
