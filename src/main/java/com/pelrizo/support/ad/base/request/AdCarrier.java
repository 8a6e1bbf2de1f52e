package com.pelrizo.support.ad.base.request;

import com.pelrizo.support.ad.base.AdRequest;

public interface AdCarrier<T extends AdRequest, Z> {
    T getAd();

    Z getValue();

    /** The ad's request, under the names the reward layer (support/adp) reads it by. */
    default T getRequest() {
        return getAd();
    }

    default T getAdRequest() {
        return getAd();
    }
}
