/*
 * Caches full-screen ads for one key and activity in a first-in, first-out list kept at
 * preloadCount entries. nextAd hands out the oldest entry or null. fillQueue then launches one
 * FullScreenProvider load per gap, and the callback appends each non-null ad, so a failed load
 * leaves its gap until the next fill.
 */
package com.pelrizo.support.ad.business.cache;

import android.app.Activity;

import com.pelrizo.support.ad.base.ads.FullScreenAd;
import com.pelrizo.support.ad.business.FullScreenProvider;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 adKey 预加载并缓存广告，取出一个后自动补足
 */
public final class InterstitialAdCache {
    private final Activity activity;
    private final String adKey;
    private final int preloadCount;

    private List<FullScreenAd<?, ?>> adQueue;

    public InterstitialAdCache(Activity context,
                         String adKey,
                         int preloadCount,
                         boolean shouldFill) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adKey, "adKey");
        activity = context;
        this.adKey = adKey;
        this.preloadCount = preloadCount;
        adQueue = new ArrayList<>();
        if (shouldFill) {
            fillQueue();
        }
    }

    public final FullScreenAd<?, ?> nextAd() {
        FullScreenAd<?, ?> ad = null;
        if (!adQueue.isEmpty()) {
            ad = adQueue.remove(0);
        }
        fillQueue();
        return ad;
    }

    public final void fillQueue() {
        // With preloadCount 3 and 3 queued this is 0 and nothing loads; after nextAd removes one,
        // it is 1 and a single load starts. Pending loads are not counted.
        int needed = preloadCount - adQueue.size();
        if (needed > 0) {
            for (int i = 0; i < needed; i++) {
                new FullScreenProvider(activity).loadWithKey(adKey, ad -> {
                    if (ad != null) {
                        adQueue.add(ad);
                    }
                    return Unit.INSTANCE;
                });
            }
        }
    }

    public final Activity getContext() {
        return activity;
    }
}
