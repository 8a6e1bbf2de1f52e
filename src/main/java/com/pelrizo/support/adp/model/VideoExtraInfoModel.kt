/*
 * Holds nullable disableKeys plus required profile and protectExpireTime, both kept as text.
 */
package com.pelrizo.support.adp.model

data class VideoExtraInfoModel(
    val disableKeys: DisableKeys?,
    val profile: String,
    val protectExpireTime: String
)
