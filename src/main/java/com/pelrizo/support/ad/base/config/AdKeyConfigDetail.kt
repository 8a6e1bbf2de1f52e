/*
 * Seven nullable string lists with no defaults, so every one must be passed at construction.
 */
package com.pelrizo.support.ad.base.config

data class AdKeyConfigDetail(
    val rv: List<String>?,
    val fv: List<String>?,
    val ss: List<String>?,
    val xx: List<String>?,
    val bn: List<String>?,
    val sa: List<String>?,
    val bd: List<String>?,
)
