/*
 * Maps JSON keys g and b to two optional SdkBidInfo records, either possibly null.
 */
package com.pelrizo.support.ad.base.config

import com.google.gson.annotations.SerializedName

data class BiddingUrlInfo(
    @SerializedName("g")
    val gdtBidInfo: SdkBidInfo?,
    @SerializedName("b")
    val baiduBidInfo: SdkBidInfo?,
)
