/* Stand-in for the Pangolin ad SDK's TTFeedAd (see TTAdSdk and StandInAd): a GroMore feed ad rendered as an express view. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public final class TTFeedAd extends StandInAd {
    private final Context context;
    private MediationExpressRenderListener listener;
    private View view;

    TTFeedAd(AdSlot slot, Context context) {
        super(slot);
        this.context = context;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public void render() {
        MAIN.post(() -> listener.onRenderSuccess(getAdView(), slot.expressWidth, slot.expressHeight, true));
    }

    public View getAdView() {
        if (view == null) {
            view = block(context, () -> listener.onAdShow(), () -> listener.onAdClick());
            view.setLayoutParams(expressSize(context));
        }
        return view;
    }

    public void destroy() {
    }
}
