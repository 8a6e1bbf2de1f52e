/*
 * Loads one Pangolin ad and exposes its view to the NativeAd framework. load() runs inside
 * AdLoader's loadAd block and picks the feed request when adInfo.isEnabled is true, otherwise the
 * native express request. Both paths ask for a single ad sized by getExpressWidth and
 * getExpressHeight, store the first result in the shared ad field, attach download and render or
 * interaction listeners, and call render(). The caller's result gets false on an SDK error or
 * empty list, and later true or false from the listener that sees the render outcome. getAdView
 * and release read that field, so they have no ad to work with before a load succeeds.
 */
package com.pelrizo.support.ad.pangolin.ads

import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.ads.NativeAd
import com.pelrizo.support.ad.base.request.AdComponent
import com.pelrizo.support.ad.base.request.TimeoutGuard
import com.pelrizo.support.ad.base.schedule.AdLoader
import com.pelrizo.support.ad.base.size.IntPair
import com.pelrizo.support.ad.base.util.AdEventTracker
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData
import com.pelrizo.support.ad.pangolin.wrapper.InfoAdWrapper
import com.pelrizo.support.utils.utils.DensityUtils

/**
 * adSize is read as width in first and height in second (dp).
 */
class PangolinInfoAd(private val adInfo: PangolinAdData, private val adSize: IntPair, private val ctx: Context) :
    NativeAd<PangolinAdData, Any> {

    /**
     * Holds a TTNativeExpressAd or a TTFeedAd once a load callback has received one, and is null
     * before that.
     */
    private var ad: Any? = null

    /**
     * The as? casts destroy whichever of the two types is stored and do nothing while ad is null.
     */
    override fun release() {
        (ad as? TTNativeExpressAd)?.destroy()
        (ad as? TTFeedAd)?.destroy()
    }

    override fun validate(result: (Boolean) -> Unit) {
        AdLoader.instance.loadAd {
            if (adInfo.isEnabled) {
                loadFeedAd(result)
            } else {
                loadNativeExpressAd(result)
            }
        }
    }

    override fun getContext(): Context {
        return ctx
    }

    override fun getAdView(): View {
        // Returns an empty View when nothing is loaded or the SDK gives no view, so the result is
        // never null.
        return when (ad) {
            is TTNativeExpressAd -> {
                (ad as TTNativeExpressAd).expressAdView ?: View(ctx)
            }
            is TTFeedAd -> {
                (ad as TTFeedAd).adView ?: View(ctx)
            }
            else -> {
                View(ctx)
            }
        }
    }

    override fun getAd(): PangolinAdData = adInfo

    override fun getValue(): Any? = ad

    override fun isValid(): Boolean = AdComponent.Defaults.defaultIsValid(this)

    override fun attach(result: TimeoutGuard) = NativeAd.DefaultImpls.onResult(this, result)

    fun getAdInfo(): PangolinAdData {
        return adInfo
    }

    fun getAdSize(): IntPair {
        return adSize
    }

    /**
     * Asks for one feed ad; for example adSize (250, 320) requests an accepted express size of 250
     * x 320, and (0, 0) requests the screen width by 0.
     */
    private fun loadFeedAd(result: (Boolean) -> Unit) {
        TTAdSdk.getAdManager().createAdNative(ctx)
            .loadFeedAd(AdSlot.Builder()
                .setCodeId(adInfo.advertId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(getExpressWidth().toFloat(), getExpressHeight().toFloat())
                .setImageAcceptedSize(100, 100)
                .build(), object : TTAdNative.FeedAdListener {
                // Load errors are tracked with code, message, advert id and key before result
                // receives false.
                override fun onError(code: Int, msg: String?) {
                    AdEventTracker.track(
                        AdManager.instance.getConfig().getContext(),
                        "ads_sdk_event",
                        "头条SDK加载失败code:${code}_msg:${msg}_${adInfo.advertId}_${adInfo.adKey}"
                    )
                    result.invoke(false)
                }

                override fun onFeedAdLoad(list: List<TTFeedAd>?) {
                    // A null or empty list is a failure; success is only signalled later, once
                    // rendering finishes.
                    if (list.isNullOrEmpty()) {
                        result.invoke(false)
                        return
                    }
                    list[0].let {
                        // ad is set before render() so getAdView and release already see it when
                        // the render listener reports success.
                        ad = it
                        // One wrapper is shared by the download listener and the render listener,
                        // which releases it on click.
                        val wrapper = InfoAdWrapper(ad, adInfo.advertId)
                        AdEventTracker.track(
                            AdManager.instance.getConfig().getContext(),
                            "ads_sdk_event",
                            "头条类型_${it.interactionType}_${adInfo.advertId}"
                        )
                        it.setDownloadListener(FeedDownloadListener(wrapper))
                        it.setExpressRenderListener(FeedExpressRenderListener(this@PangolinInfoAd, result, wrapper))
                        it.render()
                    }
                }
            })
    }

    private fun loadNativeExpressAd(result: (Boolean) -> Unit) {
        TTAdSdk.getAdManager().createAdNative(ctx)
            .loadNativeExpressAd(AdSlot.Builder()
                .setCodeId(adInfo.advertId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(getExpressWidth().toFloat(), getExpressHeight().toFloat())
                .setImageAcceptedSize(100, 100)
                .build(), object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, msg: String?) {
                    AdEventTracker.track(
                        AdManager.instance.getConfig().getContext(),
                        "ads_sdk_event",
                        "头条SDK加载失败code:${code}_msg:${msg}_${adInfo.advertId}_${adInfo.adKey}"
                    )
                    result.invoke(false)
                }

                // Same flow as the feed path, but here the interaction listener carries result and
                // reports render success or failure.
                override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                    if (list.isNullOrEmpty()) {
                        result.invoke(false)
                        return
                    }
                    list[0].let {
                        ad = it
                        val wrapper = InfoAdWrapper(ad, adInfo.advertId)
                        AdEventTracker.track(
                            AdManager.instance.getConfig().getContext(),
                            "ads_sdk_event",
                            "头条类型_${it.interactionType}_${adInfo.advertId}"
                        )
                        it.setDownloadListener(NativeExpressDownloadListener(wrapper))
                        it.setExpressInteractionListener(NativeExpressInteractionListener(this@PangolinInfoAd, wrapper, result))
                        it.render()
                    }
                }
            })
    }

    // Falls back to the screen width in dp when no width is configured
    private fun getExpressWidth(): Int {
        // For example adSize.first of 320 gives 320, while 0 or a negative value uses the screen
        // width passed through DensityUtils.pxToDpInt.
        return if(adSize.first > 0) adSize.first else DensityUtils.pxToDpInt(AdManager.instance.getConfig().getContext(), AdManager.instance.getConfig().getContext().resources.displayMetrics.widthPixels)
    }

    /**
     * A non-positive configured height becomes 0 rather than a screen-based value.
     */
    private fun getExpressHeight(): Int {
        return if(adSize.second > 0) adSize.second else 0
    }
}
