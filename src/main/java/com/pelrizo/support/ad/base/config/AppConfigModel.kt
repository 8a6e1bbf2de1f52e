/*
 * Same shape as AdConfigModel: an ApiResponse carrying optional VlogData, null by default.
 */
package com.pelrizo.support.ad.base.config

data class AppConfigModel(
    val data: VlogData? = null
) : ApiResponse()
