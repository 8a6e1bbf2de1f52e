/*
 * Describes one ad entry with a download URL and identifiers; savePath is its only mutable field,
 * and the rest are fixed at construction.
 */
package com.pelrizo.support.ad.base.config

data class AdMaterialModel(
    val adBundle: String,
    val adName: String?,
    val adDownloadUrl: String,
    val adIcon: String?,
    val adCompany: String?,
    val adDesc: String?,
    val adVersion: String?,
    val adType: String,
    val adSourceType: String,
    val adFormType: String?,
    var savePath: String?,
    val createTime: String,
    val adId: String
) {
    /**
     * Replaces the data-class default; quotes wrap the non-null strings and also adFormType, so a
     * null adFormType prints as 'null' while other nullable fields print bare.
     */
    override fun toString(): String {
        return "AdMaterialModel(adBundle='$adBundle', adName=$adName, adDownloadUrl='$adDownloadUrl', adIcon=$adIcon, adCompany=$adCompany, adDesc=$adDesc, adVersion=$adVersion, adType='$adType', adSourceType='$adSourceType', adFormType='$adFormType', savePath=$savePath, createTime='$createTime', adId='$adId')"
    }
}
