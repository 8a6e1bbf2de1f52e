/*
 * Wraps a reward ad object of the KS source and pulls its metadata out by reading fields by name
 * through ReflectFieldReader.getAdAppNameForKeyAllParent. The constructor resolves adInfo from
 * ad's mAdTemplate.adInfoList[0]. Each getter then reads one field from adInfo.adBaseInfo,
 * adInfo.adConversionInfo, or the first material feature, returning an empty string when a step is
 * missing or throws. rewardReport calls every getter, derives the landing type, and sends all
 * values in one AdReportApi upload.
 */
package com.pelrizo.support.adp.reward4

import android.annotation.SuppressLint
import com.pelrizo.support.ad.base.LandingType
import com.pelrizo.support.ad.base.provider.AdFormType
import com.pelrizo.support.ad.base.provider.AdProvider
import com.pelrizo.support.ad.base.provider.AdSourceType
import com.pelrizo.support.adp.AdCallbacks
import com.pelrizo.support.adp.api.AdReportApi
import com.pelrizo.support.data.HttpManager

/**
 * Implements AdProvider with the REWARD form and KS source by default; only ad and adId must be
 * supplied.
 */
class KsAdHelper(
    private val ad: Any?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.REWARD,
    private val sourceType: AdSourceType = AdSourceType.KS,
) : AdProvider {
    override fun getAd(): Any? = ad
    override fun getAdId(): String = adId
    override fun getAdFormType(): AdFormType = adFormType
    override fun getSourceType(): AdSourceType = sourceType
    /**
     * Set only in init; every getter below reads it and ignores its own ad parameter.
     */
    var adInfo: Any? = null

    /**
     * Any failure, including a field that is not a List, hits the Throwable catch and leaves
     * adInfo null, so every getter returns an empty string.
     */
    init {
        try {
            if (ad != null) {
                val mAdTemplate =
                    ReflectFieldReader.getAdAppNameForKeyAllParent("mAdTemplate", ad)
                if (mAdTemplate != null) {
                    val adInfoList =
                        ReflectFieldReader.getAdAppNameForKeyAllParent(
                            "adInfoList",
                            mAdTemplate
                        ) as List<Any>
                    // Only the first entry of adInfoList is used; an empty list leaves adInfo
                    // null.
                    if (adInfoList.isNotEmpty())
                        adInfo = adInfoList[0]
                }
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * Path is adInfo.adMaterialInfo.materialFeatureList[0]; when nothing is found or a step
     * throws, the result is an empty string rather than null.
     */
    private fun getKSMaterialInfo(): Any? {
        try {
            if (adInfo != null) {
                val adMaterialInfo =
                    ReflectFieldReader.getAdAppNameForKeyAllParent("adMaterialInfo", adInfo)
                if (adMaterialInfo != null) {
                    val kSAdMaterialInfoList =
                        ReflectFieldReader.getAdAppNameForKeyAllParent(
                            "materialFeatureList",
                            adMaterialInfo
                        ) as List<Any>
                    if (kSAdMaterialInfoList.isNotEmpty()) {
                        return kSAdMaterialInfoList[0]
                    }
                }
            }
        } catch (e: Throwable) {

        }
        return ""
    }

    /**
     * Reads adBaseInfo.appPackageName; getKSAdType and the landing-type choice in rewardReport
     * also depend on this value.
     */
    override fun getAdBundle(ad: Any?): String {

        try {
            if (adInfo != null) {
                val adBaseInfo = ReflectFieldReader.getAdAppNameForKeyAllParent("adBaseInfo",
                    adInfo)
                if (adBaseInfo != null) {
                    return ReflectFieldReader.getAdAppNameForKeyAllParent("appPackageName",
                        adBaseInfo)?.toString() ?: ""
                }

            }
        } catch (e: Throwable) {
        }
        return ""
    }

    /**
     * Reads adBaseInfo.corporationName, and returns "" when adInfo or adBaseInfo is absent.
     */
    override fun getAdCompany(ad: Any?): String {
        try {
            if (adInfo != null) {
                val adBaseInfo = ReflectFieldReader.getAdAppNameForKeyAllParent("adBaseInfo",
                    adInfo)
                if (adBaseInfo != null) {
                    return ReflectFieldReader.getAdAppNameForKeyAllParent("corporationName",
                        adBaseInfo)?.toString() ?: ""
                }
            }
        } catch (e: Throwable) {
        }
        return ""
    }

    /**
     * Reads adBaseInfo.adDescription; a missing adBaseInfo returns "" straight from the branch.
     */
    override fun getAdDesc(ad: Any?): String{
        try {
            if (adInfo != null) {
                val adBaseInfo = ReflectFieldReader.getAdAppNameForKeyAllParent("adBaseInfo",
                    adInfo)
                return if (adBaseInfo != null) {
                    ReflectFieldReader.getAdAppNameForKeyAllParent("adDescription", adBaseInfo)
                        ?.toString() ?: ""
                } else {
                    ""
                }

            }
        } catch (e: Throwable) {
        }
        return ""
    }

    /**
     * Comes from adConversionInfo, not adBaseInfo, and is the second condition for the download
     * landing type.
     */
    override fun getAdDownloadUrl(ad: Any?): String{
        try {
            if (adInfo != null) {
                val adConversionInfo = ReflectFieldReader.getAdAppNameForKeyAllParent("adConversionInfo",
                    adInfo)
                if (adConversionInfo != null) {
                    return ReflectFieldReader.getAdAppNameForKeyAllParent("appDownloadUrl",
                        adConversionInfo)?.toString() ?: ""
                }
            }
        } catch (e: Throwable) {
        }
        return ""
    }

    /**
     * Reads coverUrl from the first material feature returned by getKSMaterialInfo.
     */
    @SuppressLint("SuspiciousIndentation")
    fun getAdH5(): String {

        try {
            if (adInfo != null) {
                val ksAdMaterialInfo = getKSMaterialInfo()
                if (ksAdMaterialInfo != null) {
                    return ReflectFieldReader.getAdAppNameForKeyAllParent("coverUrl",
                        ksAdMaterialInfo)?.toString() ?: ""
                }
            }
        } catch (e: Throwable) {
        }
        return ""
    }

    /**
     * Reads adBaseInfo.appIconUrl.
     */
    override fun getAdIcon(ad: Any?): String{
        try {
            if (adInfo != null) {
                val adBaseInfo = ReflectFieldReader.getAdAppNameForKeyAllParent("adBaseInfo",
                    adInfo)
                if (adBaseInfo != null) {
                    return ReflectFieldReader.getAdAppNameForKeyAllParent("appIconUrl",
                        adBaseInfo)?.toString() ?: ""
                }

            }
        } catch (e: Throwable) {
        }
        return ""
    }

    /**
     * Reads materialUrl from the same first material feature as getAdH5.
     */
    fun getAdMaterial(): String {
        try {
            if (adInfo != null) {
                val ksAdMaterialInfo = getKSMaterialInfo()
                if (ksAdMaterialInfo != null) {
                    return ReflectFieldReader.getAdAppNameForKeyAllParent("materialUrl",
                        ksAdMaterialInfo)?.toString() ?: ""
                }

            }
        } catch (e: Throwable) {
        }
        return ""
    }

    /**
     * Reads adBaseInfo.appName.
     */
    override fun getAdName(ad: Any?): String {
        try {
            if (adInfo != null) {
                val adBaseInfo = ReflectFieldReader.getAdAppNameForKeyAllParent("adBaseInfo",
                    adInfo)
                if (adBaseInfo != null) {
                    return ReflectFieldReader.getAdAppNameForKeyAllParent("appName",
                        adBaseInfo)?.toString() ?: ""
                }
            }
        } catch (e: Throwable) {
        }
        return ""
    }

    /**
     * Always returns an empty string, so the report's scheme field is always blank.
     */
    fun getAdScheme(): String {
        return ""
    }

    /**
     * Reads adBaseInfo.appVersion, which getKSAdType checks together with the bundle.
     */
    override fun getAdVersion(ad: Any?): String {
        try {
            if (adInfo != null) {
                val adBaseInfo = ReflectFieldReader.getAdAppNameForKeyAllParent("adBaseInfo",
                    adInfo)
                if (adBaseInfo != null) {
                    return ReflectFieldReader.getAdAppNameForKeyAllParent("appVersion",
                        adBaseInfo)?.toString() ?: ""
                }
            }
        } catch (e: Throwable) {
        }
        return ""
    }


    /**
     * Returns 3 only when ad is present and both bundle and version are blank; every other case
     * returns 4.
     */
    fun getKSAdType(): Int {
        if (ad == null) return 4
        return if (getAdBundle(ad).isBlank() && getAdVersion(ad).isBlank()) 3 else 4
    }

    /**
     * Makes one call to each getter. getAdBundle and getAdDownloadUrl are read again for the
     * landing type, so each of those runs its reflective reads twice.
     */
    fun rewardReport(action: String, gid: String?, origin: String?) {
        val adCompany = getAdCompany(ad)
        val adVersion =  getAdVersion(ad)
        val adBundle  =  getAdBundle(ad)
        val adName = getAdName(ad)
        val adDesc =  getAdDesc(ad)
        val adH5 = getAdH5()
        val adDownload =  getAdDownloadUrl(ad)
        val adMaterial = getAdMaterial()
        val adScheme = getAdScheme()
        // The host application's package name, taken from AdCallbacks.app.
        val hostPackage = AdCallbacks.app.packageName
        val adDisplayType = 1
        // Example: bundle "x" with an empty download URL gives TYPE_APP_BROWSER; the download type
        // needs both values to be non-empty.
        val landingType = if (getAdBundle(ad).isNotEmpty() && getAdDownloadUrl(ad).isNotEmpty()) LandingType.TYPE_APP_DOWNLOAD else LandingType.TYPE_APP_BROWSER
        val adStrategyCode = sourceType.code

        // adId is sent in two argument positions and the strategy code is the source type's code;
        // send gets null as its argument.
        HttpManager.createService(AdReportApi::class.java)
            .uploadAdReport(adId, origin, adStrategyCode, adId,
                action, landingType.value.toString(), hostPackage, adDisplayType, adDesc, adMaterial, adScheme,
                adDownload, adH5, adName, adBundle, adVersion, adCompany, gid).enqueue(null)
    }
}
