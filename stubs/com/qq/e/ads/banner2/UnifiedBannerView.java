/*
 * Stand-in for the GDT ad SDK's banner view (com.qq.e.ads.banner2.UnifiedBannerView). loadAD
 * loads later: the plain ad block goes into the view and onADReceive is told (onNoAD for a blank
 * slot id); onADExposure follows once the view is on screen; a click tells onADClicked and
 * onADLeftApplication.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, Map<String, String> params, String token) {
        this(activity, posId, listener);
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StandIn.later(() -> {
            if (destroyed) {
                return;
            }
            AdError error = StandIn.noAd(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            removeAllViews();
            addView(StandIn.adView(getContext(), posId, () -> {
                listener.onADClicked();
                listener.onADLeftApplication();
            }));
            listener.onADReceive();
            StandIn.onExposure(this, listener::onADExposure);
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
