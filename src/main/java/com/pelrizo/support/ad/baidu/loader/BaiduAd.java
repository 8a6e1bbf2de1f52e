package com.pelrizo.support.ad.baidu.loader;

import android.content.Context;

/** One Baidu SDK ad of a format, made before the bid so that the bid can carry its bidding token. */
public interface BaiduAd {
    Context getContext();

    String getBiddingToken();
}
