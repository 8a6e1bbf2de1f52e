/*
 * Process-wide lookup of loaded ads by id, held in two static maps guarded by one lock; a priority
 * entry for an id shadows a normal entry for the same id.
 */
package com.pelrizo.support.ad.base.load.cache;

import com.pelrizo.support.ad.base.config.BaseInfoAd;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AdCache {

    public static final AdCache INSTANCE = new AdCache();

    private static final HashMap<String, BaseInfoAd> normalAds = new HashMap<>();

    private static final HashMap<String, BaseInfoAd> priorityAds = new HashMap<>();

    private static final Object lock;

    static {
        lock = new Object();
    }

    private AdCache() {
    }

    /**
     * 获取广告信息
     */
    public final BaseInfoAd getAd(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        synchronized (lock) {
            BaseInfoAd data;
            // Uses containsKey rather than a null check, so an id mapped to null in priorityAds
            // returns null even when normalAds holds an ad for it.
            if (priorityAds.containsKey(id)) {
                data = priorityAds.get(id);
            } else {
                data = normalAds.get(id);
            }
            return data;
        }
    }
}
