/*
 * Preloads native ads for one key and size using a plain Context rather than an activity, in a
 * first-in, first-out list refilled to preloadCount. nextAd polls the head, which is null while
 * the list is empty. fillQueue then starts one InfoProvider load per missing entry and appends
 * each non-null ad that a callback receives.
 */
package com.pelrizo.support.ad.business.cache;

import android.content.Context;

import com.pelrizo.support.ad.base.ads.NativeAd;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.business.InfoProvider;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 adKey 预加载并缓存广告，取出一个后自动补足
 */
public final class ContextBannerAdCache {
    private final Context context;
    private final String adKey;
    private final IntPair adSize;
    private final int preloadCount;
    private List<NativeAd<?, ?>> adQueue;

    public ContextBannerAdCache(Context context,
                          String adKey,
                          IntPair adSize,
                          int preloadCount,
                          boolean shouldFill) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adKey, "adKey");
        Intrinsics.checkNotNullParameter(adSize, "adSize");
        this.context = context;
        this.adKey = adKey;
        this.adSize = adSize;
        this.preloadCount = preloadCount;
        adQueue = new ArrayList<>();
        if (shouldFill) {
            fillQueue();
        }
    }

    /**
     * Gives null instead of throwing when nothing has loaded, so callers of nextAd must handle
     * null.
     */
    private NativeAd<?, ?> pollAd() {
        if (!adQueue.isEmpty()) {
            return adQueue.remove(0);
        }
        return null;
    }

    public final NativeAd<?, ?> nextAd() {
        NativeAd<?, ?> ad = pollAd();
        fillQueue();
        return ad;
    }

    public final void fillQueue() {
        // needed ignores loads that have not yet called back. For example, preloadCount 2 with an
        // empty list starts 2 loads on each call until ads arrive, and a zero or negative
        // preloadCount starts none.
        int needed = preloadCount - adQueue.size();
        if (needed > 0) {
            for (int i = 0; i < needed; i++) {
                new InfoProvider(adSize, context).loadWithKey(adKey, ad -> {
                    if (ad != null) {
                        adQueue.add(ad);
                    }
                    return Unit.INSTANCE;
                });
            }
        }
    }

    public final Context getContext() {
        return context;
    }
}
