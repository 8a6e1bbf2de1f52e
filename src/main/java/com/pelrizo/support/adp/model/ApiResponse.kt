package com.pelrizo.support.adp.model

/** A backend answer: code 0 is success, data the payload. */
data class ApiResponse<T>(
    val code: Int,
    val msg: String?,
    val data: T?
)
