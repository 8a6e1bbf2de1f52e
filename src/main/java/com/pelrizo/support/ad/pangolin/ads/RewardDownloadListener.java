package com.pelrizo.support.ad.pangolin.ads;

import com.pelrizo.support.ad.pangolin.wrapper.RewardAdWrapper;

/** A reward video's download listener. */
final class RewardDownloadListener extends SavePathDownloadListener {
    RewardDownloadListener(RewardAdWrapper wrapper) {
        super(wrapper::updateSavePath);
    }
}
