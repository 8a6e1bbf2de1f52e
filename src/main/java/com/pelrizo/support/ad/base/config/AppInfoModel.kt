/*
 * Describes one JSON object whose five optional entries, keyed by numeric strings, each parse into
 * an AppInfoDetail; absent keys stay null.
 */
package com.pelrizo.support.ad.base.config

import com.google.gson.annotations.SerializedName

data class AppInfoModel(
    @field:SerializedName("2")
    val gdt: AppInfoDetail? = null,
    @field:SerializedName("3")
    val tt: AppInfoDetail? = null,
    @field:SerializedName("4")
    val ks: AppInfoDetail? = null,
    @field:SerializedName("5")
    val gm: AppInfoDetail? = null,
    @field:SerializedName("7")
    val bd: AppInfoDetail? = null,
)
