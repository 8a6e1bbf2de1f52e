package com.pelrizo.support.ad.base.request;

import com.pelrizo.support.ad.base.AdRequest;

public interface AdCarrier<T extends AdRequest, Z> {
    T getAd();

    Z getValue();
}
