/* Stand-in for the Pangolin ad SDK's MediationExpressRenderListener (see com.bytedance.sdk.openadsdk.TTAdSdk): a feed ad's render and user events. */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationExpressRenderListener {
    void onAdClick();

    void onAdShow();

    void onRenderFail(View view, String message, int code);

    void onRenderSuccess(View view, float width, float height, boolean isExpress);
}
