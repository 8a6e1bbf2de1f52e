package com.pelrizo.a.activity

import com.facebook.fresco.ui.common.ImageLoadStatus
import com.facebook.fresco.ui.common.ImagePerfData
import com.facebook.fresco.ui.common.ImagePerfDataListener
import com.facebook.fresco.ui.common.VisibilityState
import com.pelrizo.support.utils.utils.DebugUtils

/** Fresco's image-load listener with nothing to override: it logs each image's load status. */
open class BaseDraweeListener : ImagePerfDataListener {
    override fun onImageLoadStatusUpdated(imagePerfData: ImagePerfData, imageLoadStatus: ImageLoadStatus) {
        DebugUtils.log("image ${imagePerfData.controllerId}: $imageLoadStatus")
    }

    override fun onImageVisibilityUpdated(imagePerfData: ImagePerfData, visibilityState: VisibilityState) {
    }
}
