/*
 * Stand-in for the Pangolin (CSJ/GroMore) ad SDK, com.bytedance.sdk.openadsdk (an outside ad service no
 * registry serves): the SDK's entry. init keeps the config; start answers on the main thread, failing
 * when the config has no app id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        StandInAd.MAIN.post(() -> {
            if (config == null || config.appId == null || config.appId.trim().isEmpty()) {
                callback.fail(4000, "app id is blank");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
