/*
 * Wraps a reward-video ad object from the ad SDK as an AdProvider and pulls descriptive strings
 * out of the SDK object's internal fields. The init block walks a fixed chain of field lookups
 * once and stores the object it reaches in adInfo. Every getter then reads one or more short key
 * paths from adInfo and returns the first nonblank string, or an empty string if none is found.
 * rewardReport gathers these getters and the host package name and sends them in one upload call,
 * while getMdInfo reads request and device identifiers separately and is not part of that report.
 */
package com.pelrizo.support.adp.reward4

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.pelrizo.support.ad.base.LandingType
import com.pelrizo.support.ad.base.provider.AdFormType
import com.pelrizo.support.ad.base.provider.AdProvider
import com.pelrizo.support.ad.base.provider.AdSourceType
import com.pelrizo.support.adp.AdCallbacks
import com.pelrizo.support.adp.api.AdReportApi
import com.pelrizo.support.data.HttpManager
import org.json.JSONObject

/**
 * ad is kept as given and may be null; adFormType and sourceType default to REWARD and PANGlE, and
 * sourceType.code becomes the SDK name in rewardReport.
 */
class RewardAd(
    private val ad: Any?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.REWARD,
    private val sourceType: AdSourceType = AdSourceType.PANGlE,
) : AdProvider {
    override fun getAd(): Any? = ad
    override fun getAdId(): String = adId
    override fun getAdFormType(): AdFormType = adFormType
    override fun getSourceType(): AdSourceType = sourceType

    /**
     * Stays null when ad is null or when any step of the init walk yields null or throws, and
     * every getter then returns an empty string. It is a public var, so reassigning it from
     * outside changes what all getters read.
     */
    var adInfo: Any? = null

    init {
        // Walks the SDK ad object's internal fields down to the object holding its material info.
        try {
            // A null result at any level ends the walk without error and leaves adInfo null.
            if (ad != null) {
                val adInfo1 = AdFieldUtils.getAdAppNameForKeyAllParent("g", ad)
                if (adInfo1 != null) {
                    val adInfo2 = AdFieldUtils.getAdAppNameForKeyAllParent("g", adInfo1)
                    if (adInfo2 != null) {
                        // The value is cast to a list and only its first element is followed. A
                        // null or non-list value throws here and the catch below absorbs it, while
                        // an empty list gives null and stops the walk.
                        val adInfo3 = (AdFieldUtils.getAdAppNameForKeyAllParent("ro", adInfo2) as List<*>)
                            .firstOrNull()
                        if (adInfo3 != null) {
                            val adInfo4 = AdFieldUtils.getAdAppNameForKeyAllParent("gj", adInfo3)
                            if (adInfo4 != null) {
                                val adInfo5 = AdFieldUtils.getAdAppNameForKeyAllParent("i", adInfo4)
                                if (adInfo5 != null) {
                                    val adInfo6 = AdFieldUtils.getAdAppNameForKeyAllParent("g", adInfo5)
                                    if (adInfo6 != null) {
                                        val adInfo7 = AdFieldUtils.getAdAppNameForKeyAllParent("zc", adInfo6)
                                        if (adInfo7 != null) {
                                            adInfo = adInfo7
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Tries the sg→t path first, then o→i, each in its own try so a throw in the first still lets
     * the second run. A blank or non-string value counts as a miss: for example, sg→t giving "  "
     * falls through to o→i, and two misses return "". The ad parameter is ignored; all values come
     * from adInfo.
     */
    override fun getAdBundle(ad: Any?): String {
        try {
            adInfo?.let {
                val adBundle = AdFieldUtils.getAdAppNameForKeyAllParent("sg", it)
                    ?.let { sg -> AdFieldUtils.getAdAppNameForKeyAllParent("t", sg) } as? String
                if (!adBundle.isNullOrBlank()) {
                    return adBundle
                }
            }
        } catch (ignored: Throwable) {
        }
        try {
            adInfo?.let {
                val adBundle = AdFieldUtils.getAdAppNameForKeyAllParent("o", it)
                    ?.let { o -> AdFieldUtils.getAdAppNameForKeyAllParent("i", o) } as? String
                if (!adBundle.isNullOrBlank()) {
                    return adBundle
                }
            }
        } catch (ignored: Throwable) {
        }
        return ""
    }

    /**
     * Reads i under the sg parent, which getAdBundle, getAdName and getAdVersion also use. Returns
     * "" when adInfo is null or the value is blank or not a string.
     */
    override fun getAdCompany(ad: Any?): String {
        try {
            adInfo?.let {
                val adCompany = AdFieldUtils.getAdAppNameForKeyAllParent("sg", it)
                    ?.let { sg -> AdFieldUtils.getAdAppNameForKeyAllParent("i", sg) } as? String
                if (!adCompany.isNullOrBlank()) {
                    return adCompany
                }
            }
        } catch (ignored: Throwable) {
        }
        return ""
    }

    /**
     * Checks three keys directly on adInfo, in the order b, uw, ro, and returns the first nonblank
     * string. Here ro is read on adInfo itself, not on the intermediate object used during init.
     */
    override fun getAdDesc(ad: Any?): String {
        try {
            adInfo?.let {
                val adDesc = AdFieldUtils.getAdAppNameForKeyAllParent("b", it) as? String
                if (!adDesc.isNullOrBlank()) {
                    return adDesc
                }
            }
        } catch (ignored: Throwable) {
        }
        try {
            adInfo?.let {
                val adDesc = AdFieldUtils.getAdAppNameForKeyAllParent("uw", it) as? String
                if (!adDesc.isNullOrBlank()) {
                    return adDesc
                }
            }
        } catch (ignored: Throwable) {
        }
        try {
            adInfo?.let {
                val adDesc = AdFieldUtils.getAdAppNameForKeyAllParent("ro", it) as? String
                if (!adDesc.isNullOrBlank()) {
                    return adDesc
                }
            }
        } catch (ignored: Throwable) {
        }
        return ""
    }

    /**
     * Reads g under o, the same parent whose i and zc children feed getAdBundle and getAdName.
     */
    override fun getAdDownloadUrl(ad: Any?): String {
        try {
            adInfo?.let {
                val adDownloadUrl = AdFieldUtils.getAdAppNameForKeyAllParent("o", it)
                    ?.let { o -> AdFieldUtils.getAdAppNameForKeyAllParent("g", o) } as? String
                if (!adDownloadUrl.isNullOrBlank()) {
                    return adDownloadUrl
                }
            }
        } catch (ignored: Throwable) {
        }
        return ""
    }

    /**
     * Not an AdProvider override and takes no ad argument; it reads fy directly on adInfo.
     */
    fun getAdH5(): String {
        try {
            adInfo?.let {
                val adH5 = AdFieldUtils.getAdAppNameForKeyAllParent("fy", it) as? String
                if (!adH5.isNullOrBlank()) {
                    return adH5
                }
            }
        } catch (ignored: Throwable) {
        }
        return ""
    }

    override fun getAdIcon(ad: Any?): String {
        try {
            adInfo?.let {
                val adIcon = AdFieldUtils.getAdAppNameForKeyAllParent("r", it)
                    ?.let { r -> AdFieldUtils.getAdAppNameForKeyAllParent("g", r) } as? String
                if (!adIcon.isNullOrBlank()) {
                    return adIcon
                }
            }
        } catch (ignored: Throwable) {
        }
        return ""
    }

    /**
     * Follows a three-level path, xc→g→e. A null at any level short-circuits the safe calls to
     * null, which the cast turns into a miss.
     */
    fun getAdMaterial(): String {
        try {
            adInfo?.let {
                val adMaterial = AdFieldUtils.getAdAppNameForKeyAllParent("xc", it)
                    ?.let { xc -> AdFieldUtils.getAdAppNameForKeyAllParent("g", xc) }
                    ?.let { g -> AdFieldUtils.getAdAppNameForKeyAllParent("e", g) } as? String
                if (!adMaterial.isNullOrBlank()) {
                    return adMaterial
                }
            }
        } catch (ignored: Throwable) {
        }
        return ""
    }

    /**
     * Has three fallbacks in order: sg→gj, then o→zc, then the soft_ad_source entry of the map
     * stored under oa. For example, if sg→gj is blank and o→zc is null, the map entry is returned
     * when it is a nonblank string. A value under oa that is not a HashMap is treated as a miss.
     */
    override fun getAdName(ad: Any?): String {
        try {
            adInfo?.let {
                val adName = AdFieldUtils.getAdAppNameForKeyAllParent("sg", it)
                    ?.let { sg -> AdFieldUtils.getAdAppNameForKeyAllParent("gj", sg) } as? String
                if (!adName.isNullOrBlank()) {
                    return adName
                }
            }
        } catch (ignored: Throwable) {
        }
        try {
            adInfo?.let {
                val adName = AdFieldUtils.getAdAppNameForKeyAllParent("o", it)
                    ?.let { o -> AdFieldUtils.getAdAppNameForKeyAllParent("zc", o) } as? String
                if (!adName.isNullOrBlank()) {
                    return adName
                }
            }
        } catch (ignored: Throwable) {
        }
        try {
            adInfo?.let {
                val adName = (AdFieldUtils.getAdAppNameForKeyAllParent("oa", it) as? HashMap<*, *>)
                    ?.get("soft_ad_source") as? String
                if (!adName.isNullOrBlank()) {
                    return adName
                }
            }
        } catch (ignored: Throwable) {
        }
        return ""
    }

    fun getAdScheme(): String {
        try {
            adInfo?.let {
                val adScheme = AdFieldUtils.getAdAppNameForKeyAllParent("an", it) as? String
                if (!adScheme.isNullOrBlank()) {
                    return adScheme
                }
            }
        } catch (ignored: Throwable) {
        }
        return ""
    }

    /**
     * Reads g under sg, the same parent getAdCompany reads i from.
     */
    override fun getAdVersion(ad: Any?): String {
        try {
            adInfo?.let {
                val adVersion = AdFieldUtils.getAdAppNameForKeyAllParent("sg", it)
                    ?.let { sg -> AdFieldUtils.getAdAppNameForKeyAllParent("g", sg) } as? String
                if (!adVersion.isNullOrBlank()) {
                    return adVersion
                }
            }
        } catch (ignored: Throwable) {
        }
        return ""
    }

    /**
     * Prefers request_id from mediaExtraInfo when ad is a TTRewardVideoAd; req_id from the v
     * JSONObject fills in only when that value is null or blank. For example, a mediaExtraInfo
     * request_id of "r1" stays "r1" whatever v holds. The other five fields come only from v and
     * stay null when adInfo is null or v is absent.
     */
    fun getMdInfo(): MdInfoModel {
        var mdReqId: String? = null
        if (ad is TTRewardVideoAd) {
            val mediaExtraInfo = ad.mediaExtraInfo
            mdReqId = mediaExtraInfo?.get("request_id")?.toString()
        }
        var mdDeviceId: String? = null
        var mdAdId: String? = null
        var mdOaId: String? = null
        var mdCid: String? = null
        var mdGlobalDid: String? = null
        // Fields read before a failure keep their values.
        try {
            adInfo?.let {
                val adV = AdFieldUtils.getAdAppNameForKeyAllParent("v", it)
                if (adV != null) {
                    // A value that is not a JSONObject throws ClassCastException, which leaves
                    // every field from v null. JSONObject.get throws on a missing key, so reading
                    // stops at the first absent key in the order below.
                    adV as JSONObject
                    if (mdReqId.isNullOrBlank()) {
                        mdReqId = adV["req_id"].toString()
                    }
                    mdDeviceId = adV["device_id"].toString()
                    mdAdId = adV["ad_id"].toString()
                    mdOaId = adV["oaid"].toString()
                    mdCid = adV["cid"].toString()
                    mdGlobalDid = adV["global_did"].toString()
                }
            }
        } catch (ignored: Throwable) {
        }
        return MdInfoModel(mdReqId, mdDeviceId, mdAdId, mdOaId, mdCid, mdGlobalDid)
    }

    data class MdInfoModel(
        val mdReqId: String?,
        val mdDeviceId: String?,
        val mdAdId: String?,
        val mdOaId: String?,
        val mdCid: String?,
        val mdGlobalDid: String?,
    )

    /**
     * Calls each getter to build the report, so every material field is an empty string when
     * adInfo is null. The call is queued with enqueue, and nothing is returned or checked here.
     */
    fun rewardReport(action: String, gid: String?, origin: String?) {
        val adCompany = getAdCompany(ad)
        val adVersion = getAdVersion(ad)
        val adBundle = getAdBundle(ad)
        val adName = getAdName(ad)
        val adDesc = getAdDesc(ad)
        val adH5 = getAdH5()
        val adDownloadUrl = getAdDownloadUrl(ad)
        val adMaterial = getAdMaterial()
        val adScheme = getAdScheme()
        /**
         * Taken from AdCallbacks.app, not from adInfo, so it names the host package rather than
         * anything in the ad.
         */
        val adPackage = AdCallbacks.app.packageName
        /**
         * The download type needs both a nonblank bundle and a nonblank download URL. Because the
         * getters return "" on any miss, one empty value selects the browser type: for example,
         * bundle "x" with URL "" gives TYPE_APP_BROWSER.
         */
        val linkType = if (getAdBundle(ad).isEmpty() || getAdDownloadUrl(ad).isEmpty()) {
            LandingType.TYPE_APP_BROWSER
        } else {
            LandingType.TYPE_APP_DOWNLOAD
        }
        val adSdkName = sourceType.code
        // In the API's order: adKey, adValue (origin), source, siteSet, trigger (action), type, bundle,
        // adDisplayType, desc, material, scheme, downloadUrl, h5Url, app name, bundle, version, company, uuid
        HttpManager.createService(AdReportApi::class.java).uploadAdReport(
            adId, origin, adSdkName, adId, action, linkType.value.toString(), adPackage, 1, adDesc, adMaterial,
            adScheme, adDownloadUrl, adH5, adName, adBundle, adVersion, adCompany, gid
        ).enqueue(null)
    }

}
