/*
 * Stand-in for the Baidu Mobads SDK's ExpressResponse (no registry serves the SDK): one express feed
 * ad. render() answers onAdRenderSuccess with its solid ad view; the view's first attachment to a
 * window is onAdExposed, a click on it onAdClick.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ExpressResponse {
    private final View view;
    private ExpressInteractionListener listener;
    private boolean exposed;

    ExpressResponse(Context context, String placeId) {
        view = StandIn.view(context, placeId, () -> listener.onAdClick());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed) {
                    exposed = true;
                    listener.onAdExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        StandIn.main().post(() -> listener.onAdRenderSuccess(view, view.getWidth(), view.getHeight()));
    }

    public void bindInteractionActivity(Activity activity) {
    }

    public View getExpressAdView() {
        return view;
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String message, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }
}
