package com.pelrizo.support.adp.model

/** The filter paths' answer: data is a sealed payload that Vlog.d opens. */
data class AdAddkeyResponse(
    val code: Int,
    val msg: String?,
    val data: String?
)
