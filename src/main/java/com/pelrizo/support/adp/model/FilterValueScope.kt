/*
 * Nullable min and max bounds, kept as strings rather than numbers.
 */
package com.pelrizo.support.adp.model

data class FilterValueScope(
    val min: String?,
    val max: String?
) {
    override fun toString(): String {
        return "FilterValueScope(min=$min, max=$max)"
    }
}
