/*
 * Stand-in for the Pangolin ad SDK's CSJSplashAd (see TTAdSdk and StandInAd): a splash view that closes
 * with its Skip control, or by itself COUNTDOWN_MS after it is shown.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class CSJSplashAd extends StandInAd {
    static final long COUNTDOWN_MS = 5_000;
    static final int CLOSE_SKIP = 1;
    static final int CLOSE_COUNTDOWN = 2;

    private final Context context;
    private SplashAdListener listener;
    private FrameLayout view;
    private boolean closed;

    CSJSplashAd(AdSlot slot, Context context) {
        super(slot);
        this.context = context;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    private void close(int type) {
        if (!closed) {
            closed = true;
            listener.onSplashAdClose(this, type);
        }
    }

    public View getSplashView() {
        if (view == null) {
            view = block(context, () -> {
                listener.onSplashAdShow(this);
                MAIN.postDelayed(() -> close(CLOSE_COUNTDOWN), COUNTDOWN_MS);
            }, () -> listener.onSplashAdClick(this));
            corner(view, "Skip", () -> close(CLOSE_SKIP));
        }
        return view;
    }
}
