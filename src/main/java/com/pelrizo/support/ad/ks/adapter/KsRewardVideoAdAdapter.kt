/*
 * Wraps a reward video ad from the com.kwad.sdk library behind AdProvider, with form type REWARD
 * and source KS by default. Its text getters read the same key paths as the interstitial adapter
 * but chain them with safe calls: mAdTemplate, the first adInfoList entry, adBaseInfo or
 * adConversionInfo, then one leaf value. A null at any step skips the rest of the chain and any
 * exception is caught, and in both cases the getter returns an empty string. All fields are set
 * once at construction, so the calls need no particular order.
 */
package com.pelrizo.support.ad.ks.adapter

import com.kwad.sdk.api.KsRewardVideoAd
import com.pelrizo.support.ad.base.config.AdMaterialModel
import com.pelrizo.support.ad.base.provider.AdFormType
import com.pelrizo.support.ad.base.provider.AdProvider
import com.pelrizo.support.ad.base.provider.AdSourceType

/**
 * Stores a nullable ad and fixed metadata. Callers usually pass only the ad and its id and rely on
 * the REWARD and KS defaults.
 */
class KsRewardVideoAdAdapter(
    private val ad: KsRewardVideoAd?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.REWARD,
    private val sourceType: AdSourceType = AdSourceType.KS
) : AdProvider {
    /**
     * Returns the wrapped ad as it was given, which may be null.
     */
    override fun getAd(): KsRewardVideoAd? {
        return ad
    }

    override fun release() {
        super.release()
    }

    /**
     * Because let is inline, the return inside the last let leaves getAdBundle itself. If the
     * adBaseInfo or appPackageName lookup yields null, that let is skipped and control reaches the
     * empty string.
     */
    override fun getAdBundle(ext: Any?): String {
        if (ext != null) {
            try {
                getAppNameForKey("mAdTemplate", ext)?.let {
                    // This is an unchecked cast, so element types are never checked. A null or
                    // non-list result throws here, and the catch below absorbs it.
                    val adInfoList = getAppNameForKey("adInfoList", it) as List<Any?>
                    // Only index 0 is used. An empty list throws at this index and the method
                    // returns the empty string.
                    getAppNameForKey("adBaseInfo",adInfoList[0])?.let {
                        getAppNameForKey("appPackageName",it)
                    }?.let {
                        return it.toString()
                    }
                }
            } catch (_: Throwable) {
            }
        }
        // Reached when ext is null, when a lookup in the chain is null, or after a swallowed
        // exception.
        return ""
    }

    /**
     * Follows the same chain as getAdBundle with the leaf key corporationName.
     */
    override fun getAdCompany(ext: Any?): String {
        if (ext != null) {
            try {
                getAppNameForKey("mAdTemplate", ext)?.let {
                    val adInfoList = getAppNameForKey("adInfoList", it) as List<Any?>
                    getAppNameForKey("adBaseInfo",adInfoList[0])?.let {
                        getAppNameForKey("corporationName",it)
                    }?.let {
                        return it.toString()
                    }
                }
            } catch (_: Throwable) {
            }
        }
        return ""
    }

    /**
     * Follows the same chain with the leaf key adDescription.
     */
    override fun getAdDesc(ext: Any?): String {
        if (ext != null) {
            try {
                getAppNameForKey("mAdTemplate", ext)?.let {
                    val adInfoList = getAppNameForKey("adInfoList", it) as List<Any?>
                    getAppNameForKey("adBaseInfo",adInfoList[0])?.let {
                        getAppNameForKey("adDescription",it)
                    }?.let {
                        return it.toString()
                    }
                }
            } catch (_: Throwable) {
            }
        }
        return ""
    }

    /**
     * Reads adConversionInfo from the first entry instead of adBaseInfo, then appDownloadUrl.
     */
    override fun getAdDownloadUrl(ext: Any?): String {
        if (ext != null) {
            try {
                getAppNameForKey("mAdTemplate", ext)?.let {
                    val adInfoList = getAppNameForKey("adInfoList", it) as List<Any?>
                    getAppNameForKey("adConversionInfo",adInfoList[0])?.let {
                        getAppNameForKey("appDownloadUrl",it)
                    }?.let {
                        return it.toString()
                    }
                }
            } catch (_: Throwable) {
            }
        }
        return ""
    }

    override fun getAdFormType(): AdFormType {
        return adFormType
    }

    /**
     * Follows the adBaseInfo chain with the leaf key appIconUrl, returned as text.
     */
    override fun getAdIcon(ext: Any?): String {
        if (ext != null) {
            try {
                getAppNameForKey("mAdTemplate", ext)?.let {
                    val adInfoList = getAppNameForKey("adInfoList", it) as List<Any?>
                    getAppNameForKey("adBaseInfo",adInfoList[0])?.let {
                        getAppNameForKey("appIconUrl",it)
                    }?.let {
                        return it.toString()
                    }
                }
            } catch (_: Throwable) {
            }
        }
        return ""
    }

    override fun getAdId(): String {
        return adId
    }

    override fun getAdInfoModel(): AdMaterialModel? {
        return super.getAdInfoModel()
    }

    /**
     * Follows the adBaseInfo chain with the leaf key appName.
     */
    override fun getAdName(ext: Any?): String {
        if (ext != null) {
            try {
                getAppNameForKey("mAdTemplate", ext)?.let {
                    val adInfoList = getAppNameForKey("adInfoList", it) as List<Any?>
                    getAppNameForKey("adBaseInfo",adInfoList[0])?.let {
                        getAppNameForKey("appName",it)
                    }?.let {
                        return it.toString()
                    }
                }
            } catch (_: Throwable) {
            }
        }
        return ""
    }

    /**
     * Follows the adBaseInfo chain with the leaf key appVersion. Any value is returned through
     * toString.
     */
    override fun getAdVersion(ext: Any?): String {
        if (ext != null) {
            try {
                getAppNameForKey("mAdTemplate", ext)?.let {
                    val adInfoList = getAppNameForKey("adInfoList", it) as List<Any?>
                    getAppNameForKey("adBaseInfo",adInfoList[0])?.let {
                        getAppNameForKey("appVersion",it)
                    }?.let {
                        return it.toString()
                    }
                }
            } catch (_: Throwable) {
            }
        }
        return ""
    }

    /**
     * Every getter in this class resolves each key through this method, which just forwards to the
     * inherited lookup.
     */
    override fun getAppNameForKey(keyName: String, any: Any?): Any? {
        return super.getAppNameForKey(keyName, any)
    }

    /**
     * This and the following suffixed variants only forward to the inherited versions. No getter
     * in this class calls them.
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
     * Returns the source type fixed at construction, KS by default.
     */
    override fun getSourceType(): AdSourceType {
        return sourceType
    }
}
