package com.pelrizo.model

data class AppDydResponse(val scalar: String?)
