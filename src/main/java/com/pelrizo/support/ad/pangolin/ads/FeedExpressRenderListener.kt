/*
 * Turns the feed ad's SDK callbacks into tracking events, tracker reports and the final load
 * result for PangolinInfoAd. Rendering decides the outcome: result receives true on success and
 * false on failure, while clicks and shows only track and report.
 */
package com.pelrizo.support.ad.pangolin.ads

import android.view.View
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.util.AdEventTracker
import com.pelrizo.support.ad.pangolin.wrapper.InfoAdWrapper

class FeedExpressRenderListener(private val infoAd: PangolinInfoAd, private val result: (Boolean) -> Unit, private val wrapper: InfoAdWrapper) : MediationExpressRenderListener {

    override fun onAdClick() {
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "头条_点击_"+infoAd.getAdInfo().advertId)
        // A click reports the end trackers and then releases the shared wrapper, so this listener
        // does not use the wrapper after a click.
        infoAd.getAdInfo().reportEndTrackers()
        wrapper.release()
    }

    override fun onAdShow() {
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "头条_曝光_"+infoAd.getAdInfo().advertId)
        // Every show callback reports the start trackers again.
        infoAd.getAdInfo().reportStartTrackers()
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "头条SDK渲染失败code:${code}_msg:${msg}_${infoAd.getAdInfo().advertId}_${infoAd.getAdInfo().adKey}")
        result.invoke(false)
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "头条_渲染成功_${infoAd.getAdInfo().advertId}")
        result.invoke(true)
    }
}
