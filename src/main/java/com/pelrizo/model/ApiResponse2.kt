package com.pelrizo.model

class ApiResponse2<T> : ApiResponse<T>()
