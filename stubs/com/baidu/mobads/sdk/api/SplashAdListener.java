/* Stand-in for the Baidu Mobads SDK's SplashAdListener (no registry serves the SDK): a splash's load result. */
package com.baidu.mobads.sdk.api;

public interface SplashAdListener {
    void onADLoaded();

    void onAdFailed(String reason);
}
