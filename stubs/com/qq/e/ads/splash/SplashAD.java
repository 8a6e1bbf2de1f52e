/*
 * Stand-in for the GDT ad SDK's splash ad (com.qq.e.ads.splash.SplashAD). fetchAdOnly loads later
 * (onADLoaded, or onNoAD for a blank slot id); showAd puts the plain ad block into the container,
 * then tells onADPresent, onADExposure and onADTick, and onADDismissed when the countdown of
 * COUNTDOWN_MS ends; a click on the block tells onADClicked.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final long COUNTDOWN_MS = 5000;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        StandIn.later(() -> {
            AdError error = StandIn.noAd(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        container.removeAllViews();
        container.addView(StandIn.adView(context, posId, listener::onADClicked));
        StandIn.later(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(COUNTDOWN_MS);
        });
        StandIn.later(listener::onADDismissed, COUNTDOWN_MS);
    }
}
