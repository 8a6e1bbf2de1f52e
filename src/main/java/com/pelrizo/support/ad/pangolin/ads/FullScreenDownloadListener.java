package com.pelrizo.support.ad.pangolin.ads;

import com.pelrizo.support.ad.pangolin.wrapper.FullScreenAdWrapper;

/** A full-screen (or interstitial) video's download listener. */
final class FullScreenDownloadListener extends SavePathDownloadListener {
    FullScreenDownloadListener(FullScreenAdWrapper wrapper) {
        super(wrapper::updateSavePath);
    }
}
