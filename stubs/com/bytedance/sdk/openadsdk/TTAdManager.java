/* Stand-in for the Pangolin ad SDK's TTAdManager (see TTAdSdk): makes the ad loader. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
