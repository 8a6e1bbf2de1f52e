package com.pelrizo.model

data class SnInfoModel(val orgna: String?, val appid: String?, val apKey: String?)
