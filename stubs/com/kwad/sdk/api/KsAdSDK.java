/*
 * Stand-in for the Kuaishou ad SDK's entry point (com.kwad.sdk.api.KsAdSDK); no registry serves the
 * SDK. init keeps the configuration, start reports success to its start callback on the main
 * thread, and getLoadManager gives the stand-in load manager once init has run (null before).
 */
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static SdkConfig config;

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return true;
    }

    public static void start() {
        SdkConfig started = config;
        if (started != null && started.startCallback != null) {
            StandInAds.post(started.startCallback::onSuccess);
        }
    }

    public static KsLoadManager getLoadManager() {
        return config == null ? null : StandInAds.LOAD_MANAGER;
    }
}
