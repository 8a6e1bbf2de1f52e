/*
 * Wraps a nullable AdRequest list; when absent it stays null, not empty.
 */
package com.pelrizo.support.ad.base.config

data class AdOriginalInfoList(
    val list: List<AdRequest>? = null
)
