package com.pelrizo.support.ad.pangolin.ads;

import com.pelrizo.support.ad.pangolin.wrapper.PangolinBannerAd;

/** A banner's download listener. */
final class BannerDownloadListener extends SavePathDownloadListener {
    BannerDownloadListener(PangolinBannerAd wrapper) {
        super(wrapper::updateSavePath);
    }
}
