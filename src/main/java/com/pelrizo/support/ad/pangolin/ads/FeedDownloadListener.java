package com.pelrizo.support.ad.pangolin.ads;

import com.pelrizo.support.ad.pangolin.wrapper.InfoAdWrapper;

/** A GroMore feed ad's download listener. */
final class FeedDownloadListener extends SavePathDownloadListener {
    FeedDownloadListener(InfoAdWrapper wrapper) {
        super(wrapper::updateSavePath);
    }
}
