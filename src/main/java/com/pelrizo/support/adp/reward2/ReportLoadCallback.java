/*
 * Handles the result of a single bid load started by the reward manager. It reports whether an ad
 * arrived and signals a no-data loss when nothing loaded. On success it hands a new timestamped
 * wrapper to the manager's cache.
 */
package com.pelrizo.support.adp.reward2;

import com.pelrizo.support.ad.base.AdLoader;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.ads.RewardAd;
import com.pelrizo.support.ad.base.bid.BidStatus;
import com.pelrizo.support.adp.reward.AdReporter;
import com.pelrizo.support.adp.reward5.RewardWrapperModel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ReportLoadCallback extends Lambda implements Function1 {
    final AdRequest request;
    final RewardAdManager manager;

    public final void onLoaded(RewardAd<?, ?> provider) {
        AdReporter.INSTANCE.reportLog(request, provider != null);
        // A null provider means nothing loaded, and only AdLoader requests can receive a loss
        // notice.
        if (request instanceof AdLoader && provider == null) {
            ((AdLoader) request).notifyLoss(AdManager.instance.getStorage().getBidInfo(), BidStatus.NO_DATA);
        }

        // The wrapper is stamped with the current time, so the manager's cache-timeout check
        // measures its age from this load.
        if (provider != null) {
            manager.putWrapper(CollectionsKt.mutableListOf(new RewardWrapperModel[]{new RewardWrapperModel(
                            provider, provider.getRequest().getPlatform(), System.currentTimeMillis(), true
                    )}));
        }

    }

    @Override
    public Object invoke(Object o) {
        // Adapts the Kotlin Function1 entry point to the typed handler, and the result is always
        // Unit.
        onLoaded((RewardAd<?, ?>) o);
        return Unit.INSTANCE;
    }

    ReportLoadCallback(AdRequest request, RewardAdManager manager) {
        super(1);
        this.request = request;
        this.manager = manager;
    }
}
