package com.pelrizo.model

/** The backend's answer: code 0 is success, msg says why not, data is the payload. */
open class ApiResponse<T>(val code: Int = 0, val msg: String? = null, val data: T? = null)
