/*
 * An ApiResponse subtype adding an optional VlogData payload, null by default.
 */
package com.pelrizo.support.ad.base.config

data class AdConfigModel(
    val data: VlogData? = null
) : ApiResponse()
