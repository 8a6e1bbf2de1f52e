/*
 * Runs one server-side bid for a placement and reports how it ends. requestBid puts buyer, SDK and
 * device details into macros and calls the configured bid URL. On a code-0 reply it stores the
 * data in adInfo and, once ready, takes on the bid's price and group. notifyWin and notifyLoss
 * pass to biddingSuccess and biddingFail, which fill the nu or lu notice URL and send it on
 * GlobalScope. reportShow and reportClick send the sus and cus URLs, and flags keep every show,
 * click, win and loss report to one per instance.
 */
package com.pelrizo.support.ad.gdt.bidding

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.qq.e.comm.managers.GDTAdSdk
import com.pelrizo.support.ad.base.AdLoader
import com.pelrizo.support.ad.base.AdMacro
import com.pelrizo.support.ad.base.AdRequest
import com.pelrizo.support.ad.base.AdManager.INSTANCE as Adm
import com.pelrizo.support.ad.base.api.ApiAgent
import com.pelrizo.support.ad.base.bid.BidStatus
import com.pelrizo.support.ad.base.util.AdEventTracker
import com.pelrizo.support.ad.gdt.model.GdtAdInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Request
import org.json.JSONObject
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * A bidPrice that is already set makes requestBid skip the server bid and answer null, so only
 * instances built with a blank price can bid.
 */
class GdtBidAd(
    private val adKey: String,
    private val adId: Int?,
    private val advertId: String,
    var bidPrice: String?,
    private val adFormat: String?,
    private val networkType: String?,
    val sus: List<String>,
    val cus: List<String>,
    extras: Map<String, Any?>?,
    var winNoticeUrl: String?,
    var groupId: String?,
    private val sdkTag: String = "gt"
) : AdRequest, AdLoader {
    @Transient var adInfo: GdtAdInfo? = null
    /**
     * Each of these flags turns true on the first call of its report and is never reset. Later
     * calls then do nothing.
     */
    private var successReported = false
    private var clickReported = false
    private var winReported = false
    private var lossHandled = false

    var transId: String? = null
    var requestId: String? = null

    // Macros substituted in the win and loss notice URLs
    private val pricePlaceholder = "\${AUCTION_PRICE}"
    /**
     * Filled only in the loss URL (lu) by biddingFail. The price placeholder above is filled only
     * in the win URL (nu).
     */
    private val seatPlaceholder = "\${AUCTION_SEAT_ID}"
    private val lossPlaceholder = "\${AUCTION_LOSS}"

    override fun getPlatform() = adKey

    override fun getSessionId(): String = sdkTag

    override fun getSid(): String = advertId

    override fun getPmt(): String? = adFormat

    override fun getAdNetworkType(): String? = networkType

    /**
     * Keeps at most two decimals and rounds down, so 12.349 gives "12.34" and 5.0 gives "5". The
     * decimal separator follows the default locale.
     */
    private fun formatPrice(number: Double): String {
        val format = DecimalFormat("0.##")
        format.roundingMode = RoundingMode.FLOOR
        return format.format(number)
    }

    /**
     * Any Throwable, such as a config not yet set, counts as not installed. So does a null launch
     * intent for the named package.
     */
    private fun isWechatInstalled(): Boolean {
        val launchIntent: Intent? = try {
            val packageManager: PackageManager = Adm.config.application.packageManager
            packageManager.getLaunchIntentForPackage("com.tencent.mm")
        } catch (e: Throwable) {
            return false
        }
        return launchIntent != null
    }

    /**
     * Maps the loss reason to a BidLossCode, and anything unmatched becomes OTHER. The flag is set
     * before the readiness check, so a not-ready ad never sends a loss notice later.
     */
    fun biddingFail(winner: AdRequest?, lossReason: BidStatus) {
        if (lossHandled) {
            return
        }
        lossHandled = true
        val bidLossCode = when (lossReason) {
            BidStatus.LOW_PRICE -> BidLossCode.LOW_PRICE
            BidStatus.NO_DATA -> BidLossCode.NO_AD_DATA
            BidStatus.NO_BID -> BidLossCode.NO_BID_DATA
            BidStatus.OTHER -> BidLossCode.OTHER
            else -> BidLossCode.OTHER
        }
        // sessionId is sdkTag ("gt" by default). A winner with the same tag gives BID_GDT if it is
        // a ready AdLoader and OTHER_GDT if not. A winner with any other tag, or a null winner,
        // gives THRID_ADN.
        val bidWinner = if (winner?.sessionId == sessionId) {
            if (winner is AdLoader && winner.isReady()) {
                BidWinner.BID_GDT
            } else {
                BidWinner.OTHER_GDT
            }
        } else {
            BidWinner.THRID_ADN
        }
        adInfo?.lu?.takeIf { isReady() }?.let {
            val url = it.replace(seatPlaceholder, bidWinner.code.toString())
                .replace(lossPlaceholder, bidLossCode.code.toString())
            // Sends the URL off the caller's thread. The HTTP code and body, or "-1-" plus the
            // exception, are logged under the same event.
            GlobalScope.launch {
                try {
                    val response = ApiAgent.okHttpClient.newCall(Request.Builder().url(url).build()).execute()
                    AdEventTracker.track(
                        Adm.config.application,
                        "bidding_faile_info",
                        "${response.code()}-${response.body()?.string()}"
                    )
                } catch (e: Throwable) {
                    AdEventTracker.track(
                        Adm.config.application,
                        "bidding_faile_info",
                        "-1-$e"
                    )
                }
            }
        }
    }

    /**
     * True only when adInfo exists and tk, bp, nu and lu are all non-blank. gi and mm are not
     * checked.
     */
    override fun isReady(): Boolean {
        return adInfo?.run {
            !tk.isNullOrBlank() && !bp.isNullOrBlank() && !nu.isNullOrBlank() && !lu.isNullOrBlank()
        } == true
    }

    /**
     * Every failure path calls result(null): no request URL, a preset price, a null response, a
     * code other than 0, a parse error or a reply that is not ready. Only a ready reply passes
     * this instance.
     */
    override fun requestBid(result: (AdRequest?) -> Unit) {
        val requestUrl = Adm.configManager.bdcConfig?.gdtBidInfo?.requestUrl
        if (!requestUrl.isNullOrBlank() && bidPrice.isNullOrBlank()) {
            mutableMapOf<String, String?>().apply {
                set(AdMacro.BID.value, GDTAdSdk.getGDTAdManger().getBuyerId(mutableMapOf()))
                set(AdMacro.SI.value, GDTAdSdk.getGDTAdManger().getSDKInfo(sid))
                set(AdMacro.WXI.value, if (isWechatInstalled()) "1" else "0")
                set(AdMacro.OSV.value, "4.563.1433")
                set(AdMacro.LWP.value, AdRequest.DefaultImpls.getLastShown(this@GdtBidAd)?.origin)
            }.let {
                // The macro map goes into the request URL through buildUrl. A null response means
                // the request failed.
                ApiAgent.requestUrl(buildUrl(requestUrl, it)) { response ->
                    if (response == null) {
                        result(null)
                    } else {
                        try {
                            AdEventTracker.track(
                                Adm.config.application,
                                "ad_bidding",
                                response
                            )
                            // A reply that is not JSON, or a code-0 reply without "data", throws
                            // and lands in the catch below. Missing fields become "" or 0.0, and a
                            // blank tk, bp, nu or lu then fails isReady.
                            JSONObject(response).let { json ->
                                if (json.getInt("code") == 0) {
                                    json.getJSONObject("data").let { jsonObject ->
                                        adInfo = GdtAdInfo(
                                            if (jsonObject.has("tk")) jsonObject.getString("tk") else "",
                                            if (jsonObject.has("gi")) jsonObject.getString("gi") else "",
                                            if (jsonObject.has("bp")) jsonObject.getString("bp") else "",
                                            if (jsonObject.has("nu")) jsonObject.getString("nu") else "",
                                            if (jsonObject.has("lu")) jsonObject.getString("lu") else "",
                                            if (jsonObject.has("mm")) jsonObject.getDouble("mm") else 0.0
                                        )
                                        // The bid's bp and gi replace bidPrice and groupId only
                                        // when ready. winNoticeUrl is then built from those two
                                        // values through buildJson.
                                        if (isReady()) {
                                            bidPrice = adInfo?.bp
                                            groupId = adInfo?.gi
                                            winNoticeUrl = buildNoticeUrl(
                                                mapOf(
                                                    "gi" to groupId,
                                                    "bp" to bidPrice
                                                )
                                            )
                                            result(this)
                                        } else {
                                            result(null)
                                        }
                                    }
                                } else {
                                    result(null)
                                }
                            }
                        } catch (e: Throwable) {
                            result(null)
                        }
                    }
                }
            }
        } else {
            result(null)
        }
    }

    /**
     * Sends the win notice once, and only when ready. The price is mm rounded down to two
     * decimals, so 3.456 is sent as "3.45" in place of the price placeholder.
     */
    fun biddingSuccess(request: AdRequest?) {
        if (winReported) {
            return
        }
        winReported = true
        adInfo?.nu?.takeIf { isReady() }?.let {
            val price = adInfo?.let { info -> formatPrice(info.mm) } ?: ""
            val url = it.replace(pricePlaceholder, price)
            // Sends the URL off the caller's thread and logs the result under
            // bidding_success_info. An exception is logged with code -1.
            GlobalScope.launch {
                try {
                    val response = ApiAgent.okHttpClient.newCall(Request.Builder().url(url).build()).execute()
                    AdEventTracker.track(
                        Adm.config.application,
                        "bidding_success_info",
                        "${response.code()}-${response.body()?.string()}"
                    )
                } catch (e: Throwable) {
                    AdEventTracker.track(
                        Adm.config.application,
                        "bidding_success_info",
                        "-1-$e"
                    )
                }
            }
        }
    }

    /**
     * Sends every cus URL on the first call only.
     */
    fun reportClick() {
        if (!clickReported) {
            clickReported = true
            // A ready ad maps BP to null. Any other ad maps it to bidPrice, the price set at
            // construction.
            val map = mapOf(AdMacro.BP.value to if (isReady()) null else bidPrice)
            for (url in cus) {
                reportUrl(buildUrl(url, map))
            }
        }
    }

    /**
     * The show is recorded on every call, before the once-only check. Only the sus URLs are
     * limited to the first call.
     */
    fun reportShow() {
        recordShow()
        if (!successReported) {
            successReported = true
            val map = mapOf(AdMacro.BP.value to if (isReady()) null else bidPrice)
            for (url in sus) {
                reportUrl(buildUrl(url, map))
            }
        }
    }


    override fun init(context: Context?) = AdLoader.AdLoaderDefaults.init(this, context)

    override fun getAdId(): Int? = adId

    /** The price to rank this ad by: the config's, or the bid's once it came. */
    override fun getOrigin(): String? = bidPrice

    override fun getGid(): String? = groupId

    override fun buildUrl(url: String, params: Map<String, String?>?): String =
        AdRequest.DefaultImpls.buildUrl(this, url, params)

    /** The core's loss notice: this bid lost to [winner]. */
    override fun notifyLoss(winner: AdRequest?, lossReason: BidStatus?) = biddingFail(winner, lossReason ?: BidStatus.OTHER)

    /** The core's win notice ([next] is the ad ranked after this one). */
    override fun notifyWin(next: AdRequest?) = biddingSuccess(next)

    /** The sealed bid details the reward's server-side verification carries. */
    private fun buildNoticeUrl(params: Map<String, String?>): String = AdRequest.DefaultImpls.buildJson(this, params)

    /**
     * Each click and show URL goes out separately through trackUrl.
     */
    private fun reportUrl(url: String) = AdRequest.DefaultImpls.trackUrl(this, url)

    /** Keeps this ad as its format's last shown one (its price is the next bid's LWP). */
    private fun recordShow() = AdRequest.DefaultImpls.recordShown(this)

    // The names the ad views use
    fun getLocalId(): String = adKey

    /**
     * Returns adKey, just like getLocalId and getPlatform.
     */
    fun getPlacement(): String = adKey

    /**
     * Returns advertId, the same value as getSid.
     */
    fun getPosId(): String = advertId

    /**
     * Null until requestBid gets a code-0 reply with data. Check isReady before using its fields.
     */
    fun getBidInfo(): GdtAdInfo? = adInfo

    /**
     * Same as reportShow, so it also records the show on every call.
     */
    fun reportSuccess() = reportShow()

    /**
     * Same as reportClick, and sends only once.
     */
    fun reportClicks() = reportClick()
}
