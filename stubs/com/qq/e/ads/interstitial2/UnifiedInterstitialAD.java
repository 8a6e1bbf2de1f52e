/*
 * Stand-in for the GDT ad SDK's interstitial and full-screen video ad
 * (com.qq.e.ads.interstitial2.UnifiedInterstitialAD). loadAD / loadFullScreenAD load later and tell
 * onADReceive, onVideoCached and onRenderSuccess (onNoAD for a blank slot id). show /
 * showFullScreenAD show the plain ad block in a full-screen dialog: onADOpened and onADExposure;
 * a click tells onADClicked and onADLeftApplication; closing the dialog tells onADClosed.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> params, String token) {
        this(activity, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        StandIn.later(() -> {
            AdError error = StandIn.noAd(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
        if (!loaded || dialog != null) {
            return;
        }
        dialog = StandIn.showFullScreen(activity, posId, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, () -> {
            listener.onADClicked();
            listener.onADLeftApplication();
        }, listener::onADClosed);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void destroy() {
        loaded = false;
    }
}
