/*
 * Bundles a required ad key with an optional version, two string lists and AdRequest entries.
 */
package com.pelrizo.support.ad.base.config

import com.pelrizo.support.ad.base.AdRequest

data class BaseInfoAd(
    val adKey: String,
    val ver: String?,
    val sus: List<String>?,
    val cus: List<String>?,
    val list: List<AdRequest>?
)
