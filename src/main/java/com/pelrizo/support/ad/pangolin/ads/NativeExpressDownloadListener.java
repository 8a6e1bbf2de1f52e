package com.pelrizo.support.ad.pangolin.ads;

import com.pelrizo.support.ad.pangolin.wrapper.InfoAdWrapper;

/** An express feed ad's download listener. */
final class NativeExpressDownloadListener extends SavePathDownloadListener {
    NativeExpressDownloadListener(InfoAdWrapper wrapper) {
        super(wrapper::updateSavePath);
    }
}
