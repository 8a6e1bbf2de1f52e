/*
 * Stand-in for the Baidu Mobads SDK's SplashAd (no registry serves the SDK): load() or
 * loadBiddingAd(token) answers onADLoaded and onAdCacheSuccess (onAdFailed for a blank slot id or
 * token); show(container) puts the solid ad view into the container, answers onAdPresent and
 * onAdExposed, and onAdDismissed once the splash's time is up. A click on the view is onAdClick.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

public class SplashAd {
    private final Context context;
    private final String placeId;
    private final SplashInteractionListener listener;
    private final Runnable dismiss;
    private final Handler main = StandIn.main();
    private boolean loaded;

    public SplashAd(Context context, String placeId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
        this.dismiss = listener::onAdDismissed;
    }

    public String getBiddingToken() {
        return StandIn.token(placeId);
    }

    public void load() {
        loadBiddingAd(getBiddingToken());
    }

    public void loadBiddingAd(String token) {
        StandIn.load(placeId, token, () -> {
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onAdFailed("no ad for slot '" + placeId + "'"));
    }

    public void show(ViewGroup container) {
        if (!loaded) {
            return;
        }
        loaded = false;
        container.addView(StandIn.view(context, placeId, listener::onAdClick),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            listener.onAdPresent();
            listener.onAdExposed();
        });
        main.postDelayed(dismiss, StandIn.SPLASH_MS);
    }

    public void destroy() {
        main.removeCallbacks(dismiss);
    }
}
