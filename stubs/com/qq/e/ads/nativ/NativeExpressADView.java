/*
 * Stand-in for the GDT ad SDK's feed ad view (com.qq.e.ads.nativ.NativeExpressADView). render()
 * draws the plain ad block later and tells onRenderSuccess; onADExposure follows once the view is on
 * screen; a click tells onADClicked and onADLeftApplication.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        StandIn.later(() -> {
            removeAllViews();
            addView(StandIn.adView(getContext(), posId, () -> {
                listener.onADClicked(this);
                listener.onADLeftApplication(this);
            }));
            listener.onRenderSuccess(this);
            StandIn.onExposure(this, () -> listener.onADExposure(this));
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
