/*
 * Keeps a first-in, first-out queue of banner ads for one key and activity, and refills it to
 * preloadCount. The constructor can fill it at once. nextAd takes the head, or null when nothing
 * has arrived yet, then calls fillQueue. fillQueue starts one BannerProvider load for each missing
 * slot, and each load's callback adds its ad to the queue unless the ad is null.
 */
package com.pelrizo.support.ad.business.cache;

import android.app.Activity;

import com.pelrizo.support.ad.base.ads.BannerAd;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.business.BannerProvider;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 adKey 预加载并缓存广告，取出一个后自动补足
 */
public final class ActivityAdCache {
    private final Activity activity;
    private final String adKey;
    private final IntPair adSize;
    private final int preloadCount;
    /**
     * Filled only by load callbacks and emptied from index 0, so ads come out in the order they
     * arrived.
     */
    private List<BannerAd<?, ?>> adQueue;

    public ActivityAdCache(Activity context,
                     String adKey,
                     IntPair adSize,
                     int preloadCount,
                     boolean shouldFill) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adKey, "adKey");
        Intrinsics.checkNotNullParameter(adSize, "adSize");
        activity = context;
        this.adKey = adKey;
        this.adSize = adSize;
        this.preloadCount = preloadCount;
        adQueue = new ArrayList<>();
        if (shouldFill) {
            fillQueue();
        }
    }

    private BannerAd<?, ?> pollAd() {
        if (!adQueue.isEmpty()) {
            return adQueue.remove(0);
        }
        return null;
    }

    /**
     * The ad is taken out before the refill, so its slot is reloaded at once: with preloadCount 2
     * and 2 queued, one ad is returned and one new load starts.
     */
    public final BannerAd<?, ?> nextAd() {
        BannerAd<?, ?> ad = pollAd();
        fillQueue();
        return ad;
    }

    public final boolean isQueueEmpty() {
        return adQueue.isEmpty();
    }

    public final void fillQueue() {
        // Counts only ads already in the queue, not loads whose callback has not run yet. For
        // example, preloadCount 3 with 1 queued starts 2 loads, and a result of zero or less
        // starts none.
        int needed = preloadCount - adQueue.size();
        if (needed > 0) {
            for (int i = 0; i < needed; i++) {
                new BannerProvider(adSize, activity).loadWithKey(adKey, ad -> {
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
