package com.pelrizo.support.ad.business.videocache.model

/** Whether a cached ad video was found, and the file when it was. */
class VideoUploadResult<T>(val success: Boolean, val data: T? = null)
