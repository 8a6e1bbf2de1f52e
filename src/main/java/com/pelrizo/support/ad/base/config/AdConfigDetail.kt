/*
 * All fields are nullable; only dt has no default, so construction must supply it.
 */
package com.pelrizo.support.ad.base.config

data class AdConfigDetail(
    val ver: String? = null,
    val sus: List<String>? = null,
    val cus: List<String>? = null,
    val bdc: BiddingUrlInfo?=null,
    val ads: Map<String, AdOriginalInfoList>? = null,
    val dt: AdKeyConfigDetail?
)
