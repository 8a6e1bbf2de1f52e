/*
 * Adapts a possibly null KsSplashScreenAd to the AdProvider interface, tagged SPLASH and KS by
 * default. The notifyShown, adInfoModel and getAppNameForKey overrides only forward to the
 * AdProvider defaults. The getAd* methods all walk one chain: mAdTemplate, then the first entry of
 * adInfoList, then adBaseInfo or adConversionInfo, then one leaf field. Each name in that chain is
 * resolved through getAppNameForKey. They return an empty string whenever a step is null or
 * throws.
 */
package com.pelrizo.support.ad.ks.adapter

import com.kwad.sdk.api.KsSplashScreenAd
import com.pelrizo.support.ad.base.config.AdMaterialModel
import com.pelrizo.support.ad.base.provider.AdFormType
import com.pelrizo.support.ad.base.provider.AdProvider
import com.pelrizo.support.ad.base.provider.AdSourceType

/**
 * 快手开屏广告 Wrapper
 */
internal class KsSplashAdWrapper(
    private val splashAd: KsSplashScreenAd?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.SPLASH,
    private val sourceType: AdSourceType = AdSourceType.KS
) : AdProvider {

    /**
     * Returns the constructor's splashAd as is, so this is null whenever the wrapper was built
     * with null.
     */
    override fun getAd(): KsSplashScreenAd?
        = splashAd

    override fun getAdInfoModel(): AdMaterialModel?
        = super.getAdInfoModel()

    override fun getAdId(): String = adId

    override fun getAdFormType(): AdFormType = adFormType

    override fun getSourceType(): AdSourceType = sourceType

    override fun notifyShown() {
        super.notifyShown()
    }

    /**
     * None of the getAppNameForKeySup variants below add behavior, and the getAd* methods here
     * call only the plain getAppNameForKey.
     */
    override fun getAppNameForKey(fieldName: String, target: Any?): Any? =
        super.getAppNameForKey(fieldName, target)

    override fun getAppNameForKeySup(fieldName: String, target: Any?): Any? =
        super.getAppNameForKeySup(fieldName, target)

    override fun getAppNameForKeySup5(fieldName: String, target: Any?): Any? =
        super.getAppNameForKeySup5(fieldName, target)

    override fun getAppNameForKeySup6(fieldName: String, target: Any?): Any? =
        super.getAppNameForKeySup6(fieldName, target)

    override fun getAppNameForKeySupSup(fieldName: String, target: Any?): Any? =
        super.getAppNameForKeySupSup(fieldName, target)

    override fun getAppNameForKeySupSupSup(fieldName: String, target: Any?): Any? =
        super.getAppNameForKeySupSupSup(fieldName, target)

    override fun getAppNameForKeySupSupSup3(fieldName: String, target: Any?): Any? =
        super.getAppNameForKeySupSupSup3(fieldName, target)

    /**
     * Reads appPackageName. A null ad returns "" at once, and a null template or adBaseInfo falls
     * through the elvis to "". If adInfoList is not a List, the cast throws; if it is empty, index
     * 0 throws. Both exceptions land in the catch and also yield "". Only the first ad info entry
     * is ever read, so later entries never affect the result.
     */
    override fun getAdBundle(ad: Any?): String = try {
        if (ad == null) "" else ((getAppNameForKey("mAdTemplate", ad) as? Any)?.let {
            (getAppNameForKey("adInfoList", it) as List<*>)[0].let { item ->
                getAppNameForKey("adBaseInfo", item)?.let { base ->
                    getAppNameForKey("appPackageName", base)?.toString()
                }
            }
        } ?: "").toString()
    } catch (e: Throwable) {
        ""
    }

    /**
     * Same path and fallbacks as getAdBundle, ending at corporationName.
     */
    override fun getAdCompany(ad: Any?): String = try {
        if (ad == null) "" else ((getAppNameForKey("mAdTemplate", ad) as? Any)?.let {
            (getAppNameForKey("adInfoList", it) as List<*>)[0].let { item ->
                getAppNameForKey("adBaseInfo", item)?.let { base ->
                    getAppNameForKey("corporationName", base)?.toString()
                }
            }
        } ?: "").toString()
    } catch (e: Throwable) {
        ""
    }

    /**
     * Same path and fallbacks as getAdBundle, ending at adDescription.
     */
    override fun getAdDesc(ad: Any?): String = try {
        if (ad == null) "" else ((getAppNameForKey("mAdTemplate", ad) as? Any)?.let {
            (getAppNameForKey("adInfoList", it) as List<*>)[0].let { item ->
                getAppNameForKey("adBaseInfo", item)?.let { base ->
                    getAppNameForKey("adDescription", base)?.toString()
                }
            }
        } ?: "").toString()
    } catch (e: Throwable) {
        ""
    }

    /**
     * Unlike the sibling getters, this one reads appDownloadUrl from adConversionInfo rather than
     * adBaseInfo; a missing adConversionInfo gives "".
     */
    override fun getAdDownloadUrl(ad: Any?): String = try {
        if (ad == null) "" else ((getAppNameForKey("mAdTemplate", ad) as? Any)?.let {
            (getAppNameForKey("adInfoList", it) as List<*>)[0].let { item ->
                getAppNameForKey("adConversionInfo", item)?.let { base ->
                    getAppNameForKey("appDownloadUrl", base)?.toString()
                }
            }
        } ?: "").toString()
    } catch (e: Throwable) {
        ""
    }

    /**
     * Same path and fallbacks as getAdBundle, ending at appIconUrl.
     */
    override fun getAdIcon(ad: Any?): String = try {
        if (ad == null) "" else ((getAppNameForKey("mAdTemplate", ad) as? Any)?.let {
            (getAppNameForKey("adInfoList", it) as List<*>)[0].let { item ->
                getAppNameForKey("adBaseInfo", item)?.let { base ->
                    getAppNameForKey("appIconUrl", base)?.toString()
                }
            }
        } ?: "").toString()
    } catch (e: Throwable) {
        ""
    }

    /**
     * Same path and fallbacks as getAdBundle, ending at appName.
     */
    override fun getAdName(ad: Any?): String = try {
        if (ad == null) "" else ((getAppNameForKey("mAdTemplate", ad) as? Any)?.let {
            (getAppNameForKey("adInfoList", it) as List<*>)[0].let { item ->
                getAppNameForKey("adBaseInfo", item)?.let { base ->
                    getAppNameForKey("appName", base)?.toString()
                }
            }
        } ?: "").toString()
    } catch (e: Throwable) {
        ""
    }

    /**
     * Same path and fallbacks as getAdBundle, ending at appVersion.
     */
    override fun getAdVersion(ad: Any?): String = try {
        if (ad == null) "" else ((getAppNameForKey("mAdTemplate", ad) as? Any)?.let {
            (getAppNameForKey("adInfoList", it) as List<*>)[0].let { item ->
                getAppNameForKey("adBaseInfo", item)?.let { base ->
                    getAppNameForKey("appVersion", base)?.toString()
                }
            }
        } ?: "").toString()
    } catch (e: Throwable) {
        ""
    }
}
