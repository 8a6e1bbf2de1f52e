/*
 * Turns the load and render callbacks of a splash request started by PangolinSplashAd into a
 * single boolean for the result callback. A load failure or a render failure logs the error code,
 * message, advert id and ad key, then reports false. A load success only logs, because the result
 * waits for rendering. A render success with an ad stores it on the owner, attaches interaction
 * and download listeners, swaps the container content for the splash view and reports true.
 */
package com.pelrizo.support.ad.pangolin.ads;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.pangolin.wrapper.SplashAdWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SplashLoadListener implements TTAdNative.CSJSplashAdListener {
    final Function1<Boolean, Unit> result;
    final PangolinSplashAd owner;

    @SuppressWarnings("unchecked")
    SplashLoadListener(PangolinSplashAd pangolinSplashAd, Function1<? super Boolean, Unit> result) {
        this.owner = pangolinSplashAd;
        // The cast lets invoke take a Boolean directly; this class only ever passes true or false.
        this.result = (Function1<Boolean, Unit>) result;
    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        Intrinsics.checkNotNullParameter(csjAdError, "csjAdError");
        AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash", "头条请求失败code:" + csjAdError.getCode() + "_msg:" + csjAdError.getMsg() + '_' + this.owner.getAdInfo().getAdvertId() + '_' + this.owner.getAdInfo().getAdKey());
        this.result.invoke(false);
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
        // No result is reported here; completion comes from the render callbacks.
        AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash", "头条请求成功_" + this.owner.getAdInfo().getAdvertId() + '_' + this.owner.getAdInfo().getAdKey());
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        Intrinsics.checkNotNullParameter(csjSplashAd, "csjSplashAd");
        Intrinsics.checkNotNullParameter(csjAdError, "csjAdError");
        AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash", "头条渲染失败code:" + csjAdError.getCode() + "_msg:" + csjAdError.getMsg() + '_' + this.owner.getAdInfo().getAdvertId() + '_' + this.owner.getAdInfo().getAdKey());
        this.result.invoke(false);
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {
        // A null ad on render success is treated as a failure and reports false.
        if (ad != null) {
            PangolinSplashAd.setSplashAd(this.owner, ad);
            // One wrapper is shared by the interaction and download listeners, so releasing it on
            // click affects the object the download listener also holds.
            SplashAdWrapper splashAdWrapper = new SplashAdWrapper(ad, this.owner.getAdInfo().getAdvertId(), null, null, 12, null);
            AdManager adManager = AdManager.instance;
            AdEventTracker.track(adManager.getConfig().getAppInfo(), "ads_sdk_event", Intrinsics.stringPlus(Intrinsics.stringPlus("头条类型_", Integer.valueOf(ad.getInteractionType())), Intrinsics.stringPlus("_", this.owner.getAdInfo().getAdvertId())));
            AdEventTracker.track(adManager.getConfig().getAppInfo(), "bu_splash", "头条渲染成功_" + this.owner.getAdInfo().getAdvertId() + '_' + this.owner.getAdInfo().getAdKey());
            ad.setSplashAdListener(new SplashInteractionListener(this.owner, splashAdWrapper));
            ad.setDownloadListener(new SplashDownloadListener(splashAdWrapper));
            // Existing children are removed first, so the container shows only this splash view.
            this.owner.getContainer().removeAllViews();
            this.owner.getContainer().addView(ad.getSplashView());
            // True is reported only after the splash view has been added to the container.
            this.result.invoke(true);
            return;
        }
        this.result.invoke(false);
    }
}
