/*
 * Stand-in for the Baidu Mobads SDK's ExpressInterstitialAd (no registry serves the SDK): load() or
 * loadBiddingAd(token) answers onADLoaded and onAdCacheSuccess (onAdFailed for a blank slot id or
 * token); show() opens the solid ad view full screen and answers onADExposed; a click on the view
 * is onAdClick, closing it onAdClose.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class ExpressInterstitialAd {
    private final Context context;
    private final String placeId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public String getBiddingToken() {
        return StandIn.token(placeId);
    }

    public void load() {
        loadBiddingAd(getBiddingToken());
    }

    public void loadBiddingAd(String token) {
        StandIn.load(placeId, token, () -> {
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onAdFailed(-1, "no ad for slot '" + placeId + "'"));
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        StandIn.screen(context, placeId, listener::onAdClick, listener::onAdClose);
        StandIn.main().post(listener::onADExposed);
    }
}
