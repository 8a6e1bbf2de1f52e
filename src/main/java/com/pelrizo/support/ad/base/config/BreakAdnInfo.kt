/*
 * Pairs a required tag string with a Long and an Int value, all non-null.
 */
package com.pelrizo.support.ad.base.config

data class BreakAdnInfo(
    val sdkTag: String,
    val adCodeFuseTime: Long,
    val adCodeFuseNt: Int
)
