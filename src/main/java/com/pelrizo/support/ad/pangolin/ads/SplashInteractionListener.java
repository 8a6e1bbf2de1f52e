/*
 * Handles a shown splash ad's user events for its owning PangolinSplashAd. On show it logs an
 * exposure event and fires the ad data's start trackers. On click it logs, fires the end trackers
 * and releases the shared wrapper. On close it always runs the owner's skipAction, whatever
 * closeType is.
 */
package com.pelrizo.support.ad.pangolin.ads;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.pangolin.wrapper.SplashAdWrapper;

import kotlin.jvm.internal.Intrinsics;

public final class SplashInteractionListener implements CSJSplashAd.SplashAdListener {
    final PangolinSplashAd owner;
    final SplashAdWrapper wrapper;

    SplashInteractionListener(PangolinSplashAd pangolinSplashAd, SplashAdWrapper splashAdWrapper) {
        this.owner = pangolinSplashAd;
        this.wrapper = splashAdWrapper;
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash", Intrinsics.stringPlus("头条回调点击_", this.owner.getAdInfo().getAdvertId()));
        this.owner.getAdInfo().reportEndTrackers();
        this.wrapper.release();
    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        this.owner.getSkipAction().invoke();
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash", Intrinsics.stringPlus("头条回调曝光_", this.owner.getAdInfo().getAdvertId()));
        this.owner.getAdInfo().reportStartTrackers();
    }
}
