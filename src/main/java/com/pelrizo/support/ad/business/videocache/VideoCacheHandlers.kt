package com.pelrizo.support.ad.business.videocache

import android.content.Context
import com.pelrizo.support.ad.business.videocache.model.VideoFileInfo
import com.pelrizo.support.ad.business.videocache.model.VideoUploadResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Finds the video file an ad SDK cached for an ad: a File, or a path String naming an existing
 * file, among the ad object's own fields (the SDKs keep it internally; none is public).
 */
private suspend fun cachedVideoOf(ad: Any): VideoUploadResult<VideoFileInfo> = withContext(Dispatchers.IO) {
    var type: Class<*>? = ad.javaClass
    while (type != null && type != Any::class.java) {
        for (field in type.declaredFields) {
            val value = runCatching { field.isAccessible = true; field.get(ad) }.getOrNull()
            val file = when (value) {
                is File -> value
                is String -> File(value)
                else -> null
            }
            if (file != null && file.isFile) {
                return@withContext VideoUploadResult(true, VideoFileInfo(file.path, file.length()))
            }
        }
        type = type.superclass
    }
    VideoUploadResult(false)
}

/** Kuaishou's reward videos. */
class VideoCacheLookup(private val context: Context) {
    suspend fun queryCachedVideo(ad: Any): VideoUploadResult<VideoFileInfo> = cachedVideoOf(ad)
}

/** Pangolin's (ByteDance) ads. */
class BytedanceVideoHandler(private val context: Context) {
    suspend fun queryCachedVideo(ad: Any): VideoUploadResult<VideoFileInfo> = cachedVideoOf(ad)
}

/** GDT's reward videos. */
class GdtVideoHandler(private val context: Context) {
    suspend fun queryCachedVideo(ad: Any): VideoUploadResult<VideoFileInfo> = cachedVideoOf(ad)
}

/** Ads of any other SDK: no cache known. */
class DefaultVideoHandler {
    suspend fun queryCachedVideo(ad: Any): VideoUploadResult<VideoFileInfo> = VideoUploadResult(false)
}
