/*
 * Nests an AppInfoModel under JSON key cf, left null when the key is missing.
 */
package com.pelrizo.support.ad.base.config

import com.google.gson.annotations.SerializedName

data class WzrAppModel(
    @field:SerializedName("cf")
    val appInfo: AppInfoModel? = null,
)
