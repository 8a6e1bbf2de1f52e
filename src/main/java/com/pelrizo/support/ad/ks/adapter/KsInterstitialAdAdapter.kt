/*
 * Wraps an interstitial ad from the com.kwad.sdk library behind the AdProvider interface. It
 * returns the wrapped ad, its id, its form type and its source type exactly as they were given to
 * the constructor. Each text getter takes an opaque ext object and walks the same key path with
 * the inherited getAppNameForKey lookup: mAdTemplate, then the first adInfoList entry, then
 * adBaseInfo (adConversionInfo for the download URL), then one leaf key whose value is turned into
 * text with toString. A missing step or any thrown error makes a getter return an empty string.
 * Nothing changes after construction, so the getters can be called in any order.
 */
package com.pelrizo.support.ad.ks.adapter

import com.kwad.sdk.api.KsInterstitialAd
import com.pelrizo.support.ad.base.config.AdMaterialModel
import com.pelrizo.support.ad.base.provider.AdFormType
import com.pelrizo.support.ad.base.provider.AdProvider
import com.pelrizo.support.ad.base.provider.AdSourceType

/**
 * Holds a nullable ad plus fixed metadata. Form type defaults to INTERSTITIAL and source to KS, so
 * a caller normally passes only the ad and its id.
 */
class KsInterstitialAdAdapter(
    private val ad: KsInterstitialAd?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.INTERSTITIAL,
    private val sourceType: AdSourceType = AdSourceType.KS
) : AdProvider {

    /**
     * Returns the wrapped ad as it was given, so the result may be null.
     */
    override fun getAd(): KsInterstitialAd? {
        return ad
    }

    override fun release() {
        super.release()
    }

    /**
     * Reads the package name at mAdTemplate, then adInfoList[0], then adBaseInfo, then
     * appPackageName. If ext is null, or mAdTemplate, adBaseInfo or appPackageName comes back
     * null, the method falls through to the empty string.
     */
    override fun getAdBundle(ext: Any?): String {
        try {
            if (ext != null) {
                val mAdTemplate = getAppNameForKey("mAdTemplate", ext)
                if (mAdTemplate != null) {
                    // If the lookup returns null or something that is not a list, this cast
                    // throws, and the catch below turns that into an empty result instead of a
                    // crash.
                    val adInfoList = getAppNameForKey("adInfoList", mAdTemplate) as List<*>
                    // Only the first entry is read, so later entries never affect the result. An
                    // empty list throws IndexOutOfBoundsException here, which the catch below also
                    // swallows.
                    val first = adInfoList[0]
                    val adBaseInfo = getAppNameForKey("adBaseInfo", first)
                    if (adBaseInfo != null) {
                        val appPackageName = getAppNameForKey("appPackageName", adBaseInfo)
                        if (appPackageName != null) {
                            return appPackageName.toString()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
        }
        // Shared fallback, reached when ext is null, any step yields null, or anything in the try
        // block threw.
        return ""
    }

    /**
     * Follows the same path as getAdBundle but reads the leaf key corporationName. The value goes
     * through toString, so a non-string value comes back as its string form.
     */
    override fun getAdCompany(ext: Any?): String {
        try {
            if (ext != null) {
                val mAdTemplate = getAppNameForKey("mAdTemplate", ext)
                if (mAdTemplate != null) {
                    val adInfoList = getAppNameForKey("adInfoList", mAdTemplate) as List<*>
                    val first = adInfoList[0]
                    val adBaseInfo = getAppNameForKey("adBaseInfo", first)
                    if (adBaseInfo != null) {
                        val corporationName = getAppNameForKey("corporationName", adBaseInfo)
                        if (corporationName != null) {
                            return corporationName.toString()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
        }
        return ""
    }

    /**
     * Follows the same adBaseInfo path with the leaf key adDescription and has the same
     * empty-string fallback.
     */
    override fun getAdDesc(ext: Any?): String {
        try {
            if (ext != null) {
                val mAdTemplate = getAppNameForKey("mAdTemplate", ext)
                if (mAdTemplate != null) {
                    val adInfoList = getAppNameForKey("adInfoList", mAdTemplate) as List<*>
                    val first = adInfoList[0]
                    val adBaseInfo = getAppNameForKey("adBaseInfo", first)
                    if (adBaseInfo != null) {
                        val adDescription = getAppNameForKey("adDescription", adBaseInfo)
                        if (adDescription != null) {
                            return adDescription.toString()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
        }
        return ""
    }

    /**
     * Unlike the other text getters, this one branches from the first adInfoList entry into
     * adConversionInfo instead of adBaseInfo, then reads appDownloadUrl.
     */
    override fun getAdDownloadUrl(ext: Any?): String {
        try {
            if (ext != null) {
                val mAdTemplate = getAppNameForKey("mAdTemplate", ext)
                if (mAdTemplate != null) {
                    val adInfoList = getAppNameForKey("adInfoList", mAdTemplate) as List<*>
                    val first = adInfoList[0]
                    val adConversionInfo = getAppNameForKey("adConversionInfo", first)
                    if (adConversionInfo != null) {
                        val appDownloadUrl = getAppNameForKey("appDownloadUrl", adConversionInfo)
                        if (appDownloadUrl != null) {
                            return appDownloadUrl.toString()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
        }
        return ""
    }

    override fun getAdFormType(): AdFormType {
        return adFormType
    }

    /**
     * Follows the same adBaseInfo path with the leaf key appIconUrl. The URL is returned as text
     * and nothing is loaded here.
     */
    override fun getAdIcon(ext: Any?): String {
        try {
            if (ext != null) {
                val mAdTemplate = getAppNameForKey("mAdTemplate", ext)
                if (mAdTemplate != null) {
                    val adInfoList = getAppNameForKey("adInfoList", mAdTemplate) as List<*>
                    val first = adInfoList[0]
                    val adBaseInfo = getAppNameForKey("adBaseInfo", first)
                    if (adBaseInfo != null) {
                        val appIconUrl = getAppNameForKey("appIconUrl", adBaseInfo)
                        if (appIconUrl != null) {
                            return appIconUrl.toString()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
        }
        return ""
    }

    /**
     * Returns the id passed to the constructor, unchanged.
     */
    override fun getAdId(): String {
        return adId
    }

    override fun getAdInfoModel(): AdMaterialModel? {
        return super.getAdInfoModel()
    }

    /**
     * Follows the same adBaseInfo path with the leaf key appName.
     */
    override fun getAdName(ext: Any?): String {
        try {
            if (ext != null) {
                val mAdTemplate = getAppNameForKey("mAdTemplate", ext)
                if (mAdTemplate != null) {
                    val adInfoList = getAppNameForKey("adInfoList", mAdTemplate) as List<*>
                    val first = adInfoList[0]
                    val adBaseInfo = getAppNameForKey("adBaseInfo", first)
                    if (adBaseInfo != null) {
                        val appName = getAppNameForKey("appName", adBaseInfo)
                        if (appName != null) {
                            return appName.toString()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
        }
        return ""
    }

    /**
     * Follows the same adBaseInfo path with the leaf key appVersion. Because of toString, a
     * numeric value such as 3 comes back as "3".
     */
    override fun getAdVersion(ext: Any?): String {
        try {
            if (ext != null) {
                val mAdTemplate = getAppNameForKey("mAdTemplate", ext)
                if (mAdTemplate != null) {
                    val adInfoList = getAppNameForKey("adInfoList", mAdTemplate) as List<*>
                    val first = adInfoList[0]
                    val adBaseInfo = getAppNameForKey("adBaseInfo", first)
                    if (adBaseInfo != null) {
                        val appVersion = getAppNameForKey("appVersion", adBaseInfo)
                        if (appVersion != null) {
                            return appVersion.toString()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
        }
        return ""
    }

    /**
     * Every text getter above sends each step of its path through this lookup, so changing it here
     * changes all of them. For now it only forwards to the inherited implementation.
     */
    override fun getAppNameForKey(keyName: String, any: Any?): Any? {
        return super.getAppNameForKey(keyName, any)
    }

    /**
     * This and the other suffixed variants only forward to the inherited versions. None of the
     * getters in this class call them.
     */
    override fun getAppNameForKeySup(keyName: String, any: Any?): Any? {
        return super.getAppNameForKeySup(keyName, any)
    }

    override fun getAppNameForKeySup5(keyName: String, any: Any?): Any? {
        return super.getAppNameForKeySup5(keyName, any)
    }

    override fun getAppNameForKeySup6(keyName: String, any: Any?): Any? {
        return super.getAppNameForKeySup6(keyName, any)
    }

    override fun getAppNameForKeySupSup(keyName: String, any: Any?): Any? {
        return super.getAppNameForKeySupSup(keyName, any)
    }

    override fun getAppNameForKeySupSupSup(keyName: String, any: Any?): Any? {
        return super.getAppNameForKeySupSupSup(keyName, any)
    }

    override fun getAppNameForKeySupSupSup3(keyName: String, any: Any?): Any? {
        return super.getAppNameForKeySupSupSup3(keyName, any)
    }

    /**
     * Returns the source fixed at construction, which is KS unless the caller passed another.
     */
    override fun getSourceType(): AdSourceType {
        return sourceType
    }
}
