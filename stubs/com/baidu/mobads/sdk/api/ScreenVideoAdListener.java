/* Stand-in for the Baidu Mobads SDK's ScreenVideoAdListener (no registry serves the SDK): the events full-screen and reward videos share. */
package com.baidu.mobads.sdk.api;

public interface ScreenVideoAdListener {
    void onAdLoaded();

    void onAdFailed(String reason);

    void onAdShow();

    void onAdClick();

    void onAdSkip(float playScale);

    void onAdClose(float playScale);

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void playCompletion();
}
