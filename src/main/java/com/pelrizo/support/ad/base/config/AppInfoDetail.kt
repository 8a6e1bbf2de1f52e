/*
 * Gson maps the JSON key "ap" to appid, which stays null when that key is absent.
 */
package com.pelrizo.support.ad.base.config

import com.google.gson.annotations.SerializedName

data class AppInfoDetail(
    @SerializedName("ap")
    val appid: String? =null
)
