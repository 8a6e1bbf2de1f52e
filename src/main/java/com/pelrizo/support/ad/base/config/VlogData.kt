/*
 * Carries a single nullable string field, with no logic or validation applied.
 */
package com.pelrizo.support.ad.base.config

data class VlogData(
    val dcne: String?,
)
