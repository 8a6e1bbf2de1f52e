/*
 * Wraps a nullable list of BreakAdnInfo entries, so null and an empty list can differ.
 */
package com.pelrizo.support.ad.base.config

data class BreakConfigModel(
    val config: List<BreakAdnInfo>?
)
