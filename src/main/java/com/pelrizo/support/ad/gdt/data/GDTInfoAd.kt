package com.pelrizo.support.ad.gdt.data

import android.content.Intent
import android.content.pm.PackageManager
import com.qq.e.comm.managers.GDTAdSdk
import com.pelrizo.support.ad.base.AdLoader
import com.pelrizo.support.ad.base.AdMacro
import com.pelrizo.support.ad.base.AdRequest
import com.pelrizo.support.ad.base.Adm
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

class GDTInfoAd(
    private val adKey: String,
    override val adId: Int?,
    private val advertId: String,
    override var bidPrice: String?,
    private val placementId: String?,
    private val adType: String?,
    override val sus: List<String>,
    override val cus: List<String>,
    map: Map<String, Any?>?,
    override var winNoticeUrl: String?,
    override var groupId: String?,
    private val sdkTag: String = "gt"
) : AdRequest, AdLoader {
    @Transient var adInfo: GdtAdInfo? = null
    private var successReported = false
    private var clickReported = false
    private var winReported = false
    private var lossHandled = false

    var bidToken: String? = null
    var priceText: String? = null

    // Macros substituted in the win and loss notice URLs
    private val pricePlaceholder = "\${AUCTION_PRICE}"
    private val seatPlaceholder = "\${AUCTION_SEAT_ID}"
    private val lossPlaceholder = "\${AUCTION_LOSS}"

    override fun getPlatform() = adKey

    override val sessionId: String get() = sdkTag

    override val sid: String get() = advertId

    override val pmt: String? get() = placementId

    override val adNetworkType: String? get() = adType

    private fun formatPrice(number: Double): String {
        val format = DecimalFormat("0.##")
        format.roundingMode = RoundingMode.FLOOR
        return format.format(number)
    }

    private fun isWechatInstalled(): Boolean {
        val launchIntent: Intent? = try {
            val packageManager: PackageManager = Adm.config.application.packageManager
            packageManager.getLaunchIntentForPackage("com.tencent.mm")
        } catch (e: Throwable) {
            return false
        }
        return launchIntent != null
    }

    override fun biddingFail(winner: AdRequest?, lossReason: BidStatus) {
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
            GlobalScope.launch {
                try {
                    val response = ApiAgent.okHttpClient.newCall(Request.Builder().url(url).build()).execute()
                    AdEventTracker.track(
                        Adm.config.application,
                        "bidding_faile_info",
                        "${response.code}-${response.body?.string()}"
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

    override fun isReady(): Boolean {
        return adInfo?.run {
            !tk.isNullOrBlank() && !bp.isNullOrBlank() && !nu.isNullOrBlank() && !lu.isNullOrBlank()
        } == true
    }

    override fun setListener(result: (AdRequest?) -> Unit) {
        val requestUrl = Adm.sessionManager.biddingUrlInfo?.gdtBidInfo?.requestUrl
        if (!requestUrl.isNullOrBlank() && bidPrice.isNullOrBlank()) {
            mutableMapOf<String, String?>().apply {
                set(AdMacro.BID.value, GDTAdSdk.getGDTAdManger().getBuyerId(mutableMapOf()))
                set(AdMacro.SI.value, GDTAdSdk.getGDTAdManger().getSDKInfo(sid))
                set(AdMacro.WXI.value, if (isWechatInstalled()) "1" else "0")
                set(AdMacro.OSV.value, "4.563.1433")
                set(AdMacro.LWP.value, nextAd?.bidPrice)
            }.let {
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

    override fun biddingSuccess(request: AdRequest?) {
        if (winReported) {
            return
        }
        winReported = true
        adInfo?.nu?.takeIf { isReady() }?.let {
            val price = adInfo?.let { info -> formatPrice(info.mm) } ?: ""
            val url = it.replace(pricePlaceholder, price)
            GlobalScope.launch {
                try {
                    val response = ApiAgent.okHttpClient.newCall(Request.Builder().url(url).build()).execute()
                    AdEventTracker.track(
                        Adm.config.application,
                        "bidding_success_info",
                        "${response.code}-${response.body?.string()}"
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

    override fun reportClick() {
        if (!clickReported) {
            clickReported = true
            val map = mapOf(AdMacro.BP.value to if (isReady()) null else bidPrice)
            for (url in cus) {
                reportUrl(buildUrl(url, map))
            }
        }
    }

    override fun reportShow() {
        recordShow()
        if (!successReported) {
            successReported = true
            val map = mapOf(AdMacro.BP.value to if (isReady()) null else bidPrice)
            for (url in sus) {
                reportUrl(buildUrl(url, map))
            }
        }
    }

}
