/*
 * Loads one Kuaishou interstitial ad and shows it later. validate asks the Kuaishou SDK for ads for
 * a numeric scene id and keeps the first ad returned. It attaches an interaction listener to that
 * ad, which passes clicks, shows and closes on to whatever AdEventListener is set at that moment.
 * The result callback receives true only after the ad has been stored. show depends on the ad
 * stored by a successful load.
 */
package com.pelrizo.support.ad.ks.loader

import android.app.Activity
import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.ads.InterstitialAd
import com.pelrizo.support.ad.base.callback.AdEventListener
import com.pelrizo.support.ad.base.request.AdComponent
import com.pelrizo.support.ad.base.request.TimeoutGuard
import com.pelrizo.support.ad.base.util.AdEventTracker
import com.pelrizo.support.ad.ks.adapter.KsInterstitialAdAdapter
import com.pelrizo.support.ad.ks.provider.KsAdData
import com.pelrizo.support.utils.utils.ActivityUtils

/**
 * Loads and shows a Kuaishou interstitial ad.
 */
class InterstitialLoader(
    val adInfo: KsAdData,
    private val context: Context
) : InterstitialAd<KsAdData, KsInterstitialAd> {

    private var listener: AdEventListener? = null
    /**
     * Stays null until a load succeeds; show checks it to decide between displaying the ad and
     * reporting an error.
     */
    private var ad: KsInterstitialAd? = null

    /**
     * Built together with ad on a successful load, so the two are either both set or both null
     * when show runs.
     */
    private var videoPlayConfig: KsVideoPlayConfig? = null
    override fun validate(result: (Boolean) -> Unit) {

        // Records the start of the request before any SDK call, so every attempt is tracked even
        // if loading never returns.
        AdEventTracker.track(AdManager.instance.config.appInfo, "bu_video_ads", "开始请求快手插屏_" + adInfo.adKey)

        val scene = KsScene.Builder(adInfo.posId.toLong()).build()
        val loadManager = KsAdSDK.getLoadManager()
        // If getLoadManager returns null, the safe call skips loading entirely, and neither result
        // nor the listener is ever invoked.
        loadManager?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {

            // On SDK error, the code and message go to tracking and to the listener first, then
            // result(false) is called.
            override fun onError(code: Int, msg: String) {
                AdEventTracker.track(AdManager.instance.config.appInfo, "ads_sdk_event", "插屏_ks_code:${code}_msg:${msg}_${adInfo.adKey}_${adInfo.posId}")
                listener?.onError(code, msg)
                result(false)
            }

            override fun onRequestResult(code: Int) {

            }

            // A null or empty list counts as failure and is reported with code -1 and an empty
            // message.
            override fun onInterstitialAdLoad(list: List<KsInterstitialAd>?) {
                if (list!=null&&list.isNotEmpty()) {
                    videoPlayConfig = KsVideoPlayConfig.Builder()
                        .videoSoundEnable(true)
                        .build()
                    // Only the first ad is kept; any others in the list are ignored.
                    ad = list[0]

                    val adapter = KsInterstitialAdAdapter(list[0], adInfo.adKey)
                    AdEventTracker.track(AdManager.instance.config.appInfo, "ads_sdk_event", "插屏_ks_加载成功_" + adInfo.adKey)

                    ad!!.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            // On a click, adInfo.startCus runs before the listener is notified,
                            // and then the adapter is released.
                            adInfo.startCus()
                            listener?.onClick()
                            adapter.release()
                        }
                        override fun onAdShow() {
                            adInfo.startSus()
                            listener?.onShow()
                        }
                        override fun onAdClosed() {
                            listener?.onClose()
                        }
                        override fun onPageDismiss() { }
                        override fun onVideoPlayError(errorCode: Int, extra: Int) { }
                        override fun onVideoPlayStart() { }
                        override fun onVideoPlayEnd() { }
                        override fun onSkippedAd() { }
                    })
                    // No separate render step exists, so loaded and render success are both
                    // signalled right after a successful load.
                    listener?.onLoaded()
                    listener?.onRenderSuccess()

                    result(true)
                }else{
                    AdEventTracker.track(AdManager.instance.config.appInfo, "ads_sdk_event", "插屏_ks_失败_"+adInfo.adKey)
                    listener?.onError(-1,"")
                    result(false)
                }
            }
        })
    }

    override fun setListener(listener: AdEventListener) {
        this.listener = listener
    }
    override fun show(activity: Activity) {
        // Returns without any callback when the activity is invalid.
        if (ActivityUtils.isInvalid(activity)) return
        if (ad == null) {
            listener?.onError(-1,"加载失败")
        }else{
            ad!!.showInterstitialAd(activity, videoPlayConfig)
        }
    }
    /**
     * Does nothing, so ad and listener keep their references.
     */
    override fun release() {
    }

    override fun getAd(): KsAdData = adInfo

    override fun getContext(): Context = context

    override fun getValue(): KsInterstitialAd? = ad

    override fun isValid(): Boolean = AdComponent.Defaults.defaultIsValid(this)

    override fun attach(guard: TimeoutGuard) = InterstitialAd.DefaultImpls.onResult(this, guard)

}
