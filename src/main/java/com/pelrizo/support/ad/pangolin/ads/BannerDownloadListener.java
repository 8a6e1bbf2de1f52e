package com.pelrizo.support.ad.pangolin.ads;

import com.pelrizo.support.ad.pangolin.wrapper.BannerAdWrapper;

/** A banner's download listener. */
final class BannerDownloadListener extends SavePathDownloadListener {
    BannerDownloadListener(BannerAdWrapper wrapper) {
        super(wrapper::updateSavePath);
    }
}
