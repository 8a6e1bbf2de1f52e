/*
 * Handles the native express ad's interaction callbacks for PangolinInfoAd, mapping them to
 * tracking events, tracker reports and the load result. It mirrors FeedExpressRenderListener,
 * except that onRenderSuccess receives no isExpress flag and the constructor takes wrapper before
 * result.
 */
package com.pelrizo.support.ad.pangolin.ads

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.util.AdEventTracker
import com.pelrizo.support.ad.pangolin.wrapper.InfoAdWrapper

class NativeExpressInteractionListener(private val infoAd: PangolinInfoAd, private val wrapper: InfoAdWrapper, private val result: (Boolean) -> Unit) : TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onAdClicked(view: View?, type: Int) {
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "头条_点击_"+infoAd.getAdInfo().advertId)
        // End trackers are reported before the wrapper shared with the download listener is
        // released.
        infoAd.getAdInfo().reportEndTrackers()
        wrapper.release()
    }

    override fun onAdShow(view: View?, type: Int) {
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "头条_曝光_"+infoAd.getAdInfo().advertId)
        // Start trackers are reported on each show callback, so a repeated show reports again.
        infoAd.getAdInfo().reportStartTrackers()
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "头条SDK渲染失败code:${code}_msg:${msg}_${infoAd.getAdInfo().advertId}_${infoAd.getAdInfo().adKey}")
        // Render failure is where a loaded native express ad finally reports false to the caller.
        result.invoke(false)
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "头条_渲染成功_${infoAd.getAdInfo().advertId}")
        result.invoke(true)
    }
}
