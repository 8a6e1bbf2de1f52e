/*
 * Wraps one Baidu ad slot as a bidding participant. It builds the matching Baidu loader, asks a
 * configured bidding server for a price, and reports win, loss, show and click through tracking
 * URLs. Call init first, so that requestBid has a loaded ad whose token it can send. A successful
 * bid stores the parsed BiddingDetailInfo and turns its price into origin, gid and biddingToken.
 * notifyWin and notifyLoss then fire the server's URLs in background coroutines, and
 * takeAdInstance hands the loaded ad to the caller.
 */
package com.pelrizo.support.ad.baidu.bidding

import android.app.Activity
import android.content.Context
import com.pelrizo.support.ad.base.AdLoader
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.AdMacro
import com.pelrizo.support.ad.base.AdRequest
import com.pelrizo.support.ad.base.AdnPmType
import com.pelrizo.support.ad.base.config.BdAdType
import com.pelrizo.support.ad.base.api.ApiAgent
import com.pelrizo.support.ad.base.bid.BidStatus
import com.pelrizo.support.ad.base.util.AdEventTracker
import com.pelrizo.support.ad.base.util.ScoreCodec
import com.pelrizo.support.ad.baidu.loader.BaiduAd
import com.pelrizo.support.ad.baidu.loader.BaiduCpAd
import com.pelrizo.support.ad.baidu.loader.BaiduExpressAdWrapper
import com.pelrizo.support.ad.baidu.loader.BaiduFullScreenAdWrapper
import com.pelrizo.support.ad.baidu.loader.BaiduKpAd
import com.pelrizo.support.ad.baidu.loader.BaiduRewardAd
import com.pelrizo.support.ad.baidu.biddinginfo.BiddingDetailInfo
import java.net.URLEncoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Request
import org.json.JSONObject

class BaiduInfoAd(private val adKey: String, private val adId: Int?, private val advertId: String, private var origin: String?, private val adFormat: String?, private val networkType: String?, val sus: List<String>, val cus: List<String>, extras: Map<String, Any>?, var biddingToken: String?, private var gid: String?, private val sdkTag: String = "bd") : AdRequest, AdLoader {
    @Transient
    var biddingInfo: BiddingDetailInfo? = null
    @Transient
    private var baiduAd: BaiduAd? = null
    /**
     * Once set, these flags are never cleared, so each report's URLs go out at most once for this
     * instance.
     */
    private var showReported = false
    private var clickReported = false
    private var winReported = false
    private var lossReported = false
    override fun getSessionId(): String = sdkTag
    override fun getSid(): String = advertId
    override fun getPlatform(): String = adKey
    override fun getPmt(): String? = adFormat
    override fun getAdNetworkType(): String? = networkType
    // The bid is usable only when both the token and the price came back non-blank
    override fun isReady(): Boolean = biddingInfo?.token.isNullOrBlank().not() && biddingInfo?.bidPrice.isNullOrBlank().not()
    override fun getAdId(): Int? = adId
    override fun getOrigin(): String? = origin
    override fun getGid(): String? = gid
    override fun buildUrl(url: String, params: Map<String, String?>?): String = AdRequest.DefaultImpls.buildUrl(this, url, params)

    /** The last shown ad of this format (its price is the one to beat). */
    private val winner: AdRequest? get() = AdRequest.DefaultImpls.getLastShown(this)
    private fun buildBidParams(params: Map<String, String?>): String = AdRequest.DefaultImpls.buildJson(this, params)
    private fun sendTrackingUrl(url: String) = AdRequest.DefaultImpls.trackUrl(this, url)
    private fun sendBiddingReport() = AdRequest.DefaultImpls.recordShown(this)

    /**
     * Picks a loader from pmt: Jlsp, Cp, Kp, Xxl and Qpsp get their wrapper, while Hf and any
     * other value only log an event and return null.
     */
    private fun createAdInstance(context: Context): BaiduAd? {
        var ad: BaiduAd? = null
        // For the REWARD platform the token is preset to gid plus a score encoded from 1.0, before
        // any bid; a successful requestBid overwrites it.
        if (BdAdType.REWARD.key == platform) biddingToken = buildBidParams(mapOf("gi" to gid, "bp" to ScoreCodec.INSTANCE.encode(1.0F)))
        if (pmt == AdnPmType.AdnPmTypeJlsp.value) {
            // A non-Activity context only logs an event, so the method returns null.
            if (context is Activity) ad = BaiduRewardAd(context, this)
            else AdEventTracker.track(AdManager.instance.context, "bu_video_ads", "百度激励视频上下文需为Activity_$platform")
        } else if (pmt == AdnPmType.AdnPmTypeCp.value) ad = BaiduCpAd(context, this)
        else if (pmt == AdnPmType.AdnPmTypeKp.value) ad = BaiduKpAd(context, this)
        else if (pmt == AdnPmType.AdnPmTypeXxl.value) ad = BaiduExpressAdWrapper(context, this)
        else if (pmt == AdnPmType.AdnPmTypeQpsp.value) ad = BaiduFullScreenAdWrapper(context, this)
        else if (pmt == AdnPmType.AdnPmTypeHf.value) AdEventTracker.track(AdManager.instance.context, "bu_video_ads", "百度banner不支持_$platform")
        else AdEventTracker.track(AdManager.instance.context, "bu_video_ads", "百度其他类型不支持bidding_$platform")
        return ad
    }

    /**
     * A missing key or a non-array value is swallowed and yields an empty list.
     */
    private fun parseStringList(json: JSONObject, key: String): List<String> {
        val list = mutableListOf<String>()
        runCatching {
            val array = json.getJSONArray(key)
            for (i in 0 until array.length()) list.add(array.get(i).toString())
        }
        return list
    }

    /**
     * A null context leaves any existing ad untouched; a non-null one replaces it, possibly with
     * null for unsupported formats.
     */
    override fun init(context: Context?) {
        if (null != context) baiduAd = createAdInstance(context)
    }

    override fun notifyLoss(adRequest: AdRequest?, lossReason: BidStatus?) {
        // The flag is set before the readiness check, so a second call does nothing even when the
        // first sent no URL.
        if (lossReported) return
        lossReported = true
        AdEventTracker.track(AdManager.instance.context, "AD_BIDDING", "百度竞价失败${pmt}_$sid")
        biddingInfo?.lossUrls?.forEach {
            // Without a token and price no loss URL is sent. Each request runs on GlobalScope and
            // tracks its status and body, or -1 and the exception.
            if (isReady) {
                GlobalScope.launch {
                    runCatching {
                        val request = Request.Builder().url(it).build()
                        val response = ApiAgent.okHttpClient.newCall(request).execute()
                        val body = response.body()?.string()
                        AdEventTracker.track(AdManager.instance.context, "bidding_faile_info", "${response.code()}-$body")
                    }.onFailure {
                        AdEventTracker.track(AdManager.instance.context, "bidding_faile_info", "-1-$it")
                    }
                }
            }
        }
    }

    /**
     * Calls back with this instance for a usable bid and with null otherwise: no configured URL, a
     * price already in origin, no token from the loaded ad, no reply, a non-zero code, a parse
     * error, or a reply that fails isReady.
     */
    override fun requestBid(result: (AdRequest?) -> Unit) {
        val bdcConfig = AdManager.instance.configManager.bdcConfig
        val url = bdcConfig?.baiduBidInfo?.requestUrl
        // Ask the bidding server only when no price is known yet and the loaded ad carries a token
        if (url.isNullOrBlank() || origin.isNullOrBlank().not() || baiduAd?.biddingToken.isNullOrBlank()) {
            result(null)
            return
        }
        val params = mutableMapOf<String, String?>()
        params[AdMacro.TOKEN.value] = URLEncoder.encode(baiduAd?.biddingToken ?: "", "UTF-8")
        params[AdMacro.LWP.value] = winner?.origin
        ApiAgent.requestUrl(buildUrl(url, params), result = {
            if (it == null) {
                result(null)
                return@requestUrl
            }
            runCatching {
                AdEventTracker.track(AdManager.instance.context, "ad_bidding", it)
                val json = JSONObject(it)
                // A missing code or data key throws inside runCatching and ends in result(null),
                // like a non-zero code.
                if (json.getInt("code") != 0) {
                    result(null)
                    return@requestUrl
                }
                val data = json.getJSONObject("data")
                // Absent keys fall back to empty strings, empty lists or 0.0, so a reply without a
                // token or price fails isReady below.
                val bidInfo = BiddingDetailInfo(
                    if (data.has("adid")) data.getString("adid") else "",
                    if (data.has("gi")) data.getString("gi") else "",
                    if (data.has("bp")) data.getString("bp") else "",
                    if (data.has("nul")) parseStringList(data, "nul") else mutableListOf(),
                    if (data.has("lul")) parseStringList(data, "lul") else mutableListOf(),
                    if (data.has("mm")) data.getDouble("mm") else 0.0
                )
                biddingInfo = bidInfo
                if (isReady) {
                    // Once origin holds the price, a later requestBid on this instance returns
                    // null at the guard without contacting the server.
                    origin = biddingInfo?.bidPrice
                    gid = biddingInfo?.groupId
                    // biddingToken becomes the JSON of gid and the new price, replacing any value
                    // preset in createAdInstance.
                    biddingToken = buildBidParams(mapOf("gi" to gid, "bp" to origin))
                    result(this@BaiduInfoAd)
                } else result(null)
            }.onFailure {
                result(null)
            }
        })
    }

    override fun notifyWin(adRequest: AdRequest?) {
        if (winReported) return
        winReported = true
        AdEventTracker.track(AdManager.instance.context, "AD_BIDDING", "百度竞价成功${pmt}_$sid")
        biddingInfo?.notifyUrls?.forEach {
            if (isReady) {
                GlobalScope.launch {
                    runCatching {
                        val request = Request.Builder().url(it).build()
                        val response = ApiAgent.okHttpClient.newCall(request).execute()
                        val body = response.body()?.string()
                        AdEventTracker.track(AdManager.instance.context, "bidding_success_info", "${response.code()}-$body")
                    }.onFailure {
                        AdEventTracker.track(AdManager.instance.context, "bidding_success_info", "-1-$it")
                    }
                }
            }
        }
    }

    fun takeAdInstance(context: Context): BaiduAd? {
        // Returns the ad built by init, or builds a fresh one. Clearing the field hands each
        // loaded instance out only once, and a later requestBid finds no token and returns null.
        val ad = (baiduAd ?: createAdInstance(context))
        baiduAd = null
        return ad
    }

    fun reportClick() {
        if (clickReported) return
        clickReported = true
        // The BP macro gets origin only when the bid is not ready; for a ready bid it is passed as
        // null.
        val params = mapOf(AdMacro.BP.value to (if (isReady) null else origin))
        cus.forEach { sendTrackingUrl(buildUrl(it, params)) }
    }

    fun reportShow() {
        // recordShown runs on every call, ahead of the guard, while the show URLs below go out
        // only on the first call.
        sendBiddingReport()
        if (showReported) return
        showReported = true
        val params = mapOf(AdMacro.BP.value to (if (isReady) null else origin))
        sus.forEach { sendTrackingUrl(buildUrl(it, params)) }
    }
}
