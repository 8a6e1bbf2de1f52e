/*
 * Same shape as AdConfigDetail without bdc and dt; every field defaults to null.
 */
package com.pelrizo.support.ad.base.config

data class AdOriginalInfo(
    val ver: String? = null,
    val sus: List<String>? = null,
    val cus: List<String>? = null,
    val ads: Map<String, AdOriginalInfoList>? = null
)
