/*
 * Reads one optional string, stored under JSON key u, into requestUrl.
 */
package com.pelrizo.support.ad.base.config

import com.google.gson.annotations.SerializedName

data class SdkBidInfo(
    @SerializedName("u")
    val requestUrl: String?
)
