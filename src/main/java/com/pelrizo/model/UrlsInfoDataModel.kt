package com.pelrizo.model

/** What a host probe collected: each host's answer, and when (seconds since the epoch). */
data class UrlsInfoDataModel(val list: List<ResponseInfo>, val ts: Long)
