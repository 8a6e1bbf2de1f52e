package com.pelrizo.support.ad.pangolin.ads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import java.util.function.Consumer;

/** Hands the file of a finished download of the advertised app to its wrapper's saved material; other download events are not used. */
class SavePathDownloadListener implements TTAppDownloadListener {
    private final Consumer<String> savePath;

    SavePathDownloadListener(Consumer<String> savePath) {
        this.savePath = savePath;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        savePath.accept(fileName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
