package com.pelrizo.support.ad.pangolin.ads;

import com.pelrizo.support.ad.pangolin.wrapper.SplashAdWrapper;

/** A splash ad's download listener. */
final class SplashDownloadListener extends SavePathDownloadListener {
    SplashDownloadListener(SplashAdWrapper wrapper) {
        super(wrapper::updateSavePath);
    }
}
