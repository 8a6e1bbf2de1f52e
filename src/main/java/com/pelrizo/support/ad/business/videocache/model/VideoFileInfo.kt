package com.pelrizo.support.ad.business.videocache.model

data class VideoFileInfo(val path: String, val size: Long)
