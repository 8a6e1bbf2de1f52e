/* Stand-in for the Pangolin ad SDK's TTNativeExpressAd (see TTAdSdk and StandInAd): an express (template) feed or banner ad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public final class TTNativeExpressAd extends StandInAd {
    private final Context context;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(AdSlot slot, Context context) {
        super(slot);
        this.context = context;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        MAIN.post(() -> listener.onRenderSuccess(getExpressAdView(), slot.expressWidth, slot.expressHeight));
    }

    public View getExpressAdView() {
        if (view == null) {
            view = block(context, () -> listener.onAdShow(view, getInteractionType()), () -> listener.onAdClicked(view, getInteractionType()));
            view.setLayoutParams(expressSize(context));
        }
        return view;
    }

    public void destroy() {
    }
}
