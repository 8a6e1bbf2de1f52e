/*
 * Plain nullable holder for four short-named text values, a tips text and a timestamp.
 */
package com.pelrizo.support.adp.model

data class RiskSdkFilterModel(
    val tt: String?,
    val gt: String?,
    val ks: String?,
    val bd: String?,
    val tips: String?,
    val timestamp: Long?,
)
