/*
 * Keeps a per-activity cache of loaded reward ads ranked by bid score and decides when to request
 * more. loadAd asks BidLoader for a candidate bid, admits it only if it scores at least as high as
 * the cheapest cached entry, then loads it through RewardProvider. ReportLoadCallback feeds each
 * success back through putWrapper, which prunes stale entries, merges, sorts highest score first
 * and trims to the configured capacity, telling trimmed bids they lost on price. Callers read the
 * cache with getRewardWrapper and take out the entry they use with one of the remove methods,
 * optionally reporting the win.
 */
package com.pelrizo.support.adp.reward2;

import android.app.Activity;

import com.pelrizo.support.ad.base.AdLoader;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.AdKeyConfigDetail;
import com.pelrizo.support.ad.base.config.BdAdType;
import com.pelrizo.support.ad.base.bid.BidLoader;
import com.pelrizo.support.ad.base.bid.BidStatus;
import com.pelrizo.support.ad.base.request.AdCarrier;
import com.pelrizo.support.ad.base.util.ScoreCodec;
import com.pelrizo.support.ad.business.RewardProvider;
import com.pelrizo.support.adp.filter.AdConfigKeys;
import com.pelrizo.support.adp.reward.AdConfigProvider;
import com.pelrizo.support.adp.reward5.RewardWrapperModel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RewardAdManager {
    private final Activity activity;

    /**
     * putWrapper keeps this sorted highest score first, so index 0 is the top bid and the last
     * element is the lowest. getRewardWrapper hands out this same list object, so callers see and
     * can change the cache directly.
     */
    private List<RewardWrapperModel> rewardList = new ArrayList<>();

    public RewardAdManager(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    // Drops entries that are invalid, expired or disabled.
    private final void filterCache() {
        // Age is measured in whole seconds. An entry cached 90500 ms ago has age 90 and is kept
        // only while 90 is within the configured timeout.
        long currentTimeMillis = System.currentTimeMillis();
        Iterator<RewardWrapperModel> it = rewardList.iterator();
        while (it.hasNext()) {
            RewardWrapperModel next = it.next();
            long cacheTime = (currentTimeMillis - next.getCacheTime()) / 1000;

            // An entry survives only if it passes all three checks. Removal goes through the
            // iterator, so the loop can delete entries without a concurrent modification error.
            if (next.getWrapper().isValid() && cacheTime <= AdConfigProvider.INSTANCE.getRewardCacheTimeOut() && next.getEnable()) {
            } else {
                it.remove();
            }
        }
    }

    /**
     * Relies on the descending sort from putWrapper and returns null when the cache is empty.
     */
    private final RewardWrapperModel getLowestBiddingWrapper() {
        return !rewardList.isEmpty() ? CollectionsKt.last(rewardList) : null;
    }

    /**
     * Highest-scoring entry under the same ordering, or null when the cache is empty.
     */
    private final RewardWrapperModel getTopBiddingWrapper() {
        return !rewardList.isEmpty() ? rewardList.get(0) : null;
    }

    final void putWrapper(List<RewardWrapperModel> list) {
        // Pruning first keeps expired entries from taking up the capacity slots counted below.
        filterCache();
        for (RewardWrapperModel rewardWrapperModel : list) {
            // Entries equal to one already cached are skipped, so a wrapper offered twice is
            // stored once.
            if (!rewardList.contains(rewardWrapperModel)) {
                rewardList.add(rewardWrapperModel);
            }

        }
        if (this.rewardList.size() > 1) {
            CollectionsKt.sortWith(this.rewardList, new PriceComparator());
        }

        // Trims to capacity. With a capacity of 3 and 5 entries, indices 3 and 4 (the two lowest
        // scores) receive a low-price loss notice and are then removed.
        if (this.rewardList.size() > AdConfigProvider.INSTANCE.getValueBiddingCC()) {
            List<RewardWrapperModel> subList = this.rewardList.subList(AdConfigProvider.INSTANCE.getValueBiddingCC(), this.rewardList.size());
            Iterator<RewardWrapperModel> it = subList.iterator();
            while (it.hasNext()) {
                AdRequest adRequest = it.next().getWrapper().getRequest();
                if (adRequest instanceof AdLoader) {
                    ((AdLoader) adRequest).notifyLoss(AdManager.instance.getStorage().getBidInfo(), BidStatus.LOW_PRICE);
                }
            }
            // Clearing the subList view removes those entries from rewardList itself.
            subList.clear();
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    public List<RewardWrapperModel> getRewardWrapper() {
        // Prunes before returning, so callers get no expired, invalid or disabled entries.
        filterCache();
        return rewardList;
    }

    public final void loadAd() {
        filterCache();
        AdKeyConfigDetail dtInfo = AdManager.instance.getDtInfo();
        // The bid key stays empty unless the remote config exists and its getBd list contains the
        // reward key.
        String str = "";
        if (dtInfo != null) {
            List<String> bd = dtInfo.getBd();
            if (bd != null) {
                if (!bd.contains(BdAdType.REWARD.getKey())) {
                    bd = null;
                }
                if (bd != null) {
                    String key = BdAdType.REWARD.getKey();
                    if (key != null) {
                        str = key;
                    }

                }
            }
        }

        // Receives the candidate request produced by BidLoader; a null request is ignored.
        final class LoadResultCallback extends Lambda implements Function1 {
            public final void onResult(AdRequest request) {
                if (request != null) {
                    int score = ScoreCodec.instance.parseScore(request.getOrigin());
                    RewardWrapperModel lowest = getLowestBiddingWrapper();
                    String lowestOrigin = null;
                    if (lowest != null) {
                        AdCarrier wrapper = lowest.getWrapper();
                        if (wrapper != null) {
                            AdRequest lowestRequest = wrapper.getRequest();
                            if (lowestRequest != null) {
                                lowestOrigin = lowestRequest.getOrigin();
                            }
                        }
                    }
                    // Only load when the new ad scores at least as high as the lowest cached one.
                    if (score >= ScoreCodec.instance.parseScore(lowestOrigin)) {
                        // The single request is loaded as a one-element list, and its outcome
                        // reaches ReportLoadCallback, which caches a success through putWrapper.
                        new RewardProvider(getActivity()).loadBids(CollectionsKt.mutableListOf(new AdRequest[]{request}),
                                new ReportLoadCallback(request, RewardAdManager.this));
                    } else if (request instanceof AdLoader) {
                        ((AdLoader) request).notifyLoss(AdManager.instance.getStorage().getBidInfo(), BidStatus.LOW_PRICE);
                    }
                }
            }

            @Override
            public Object invoke(Object o) {
                onResult((AdRequest) o);
                return Unit.INSTANCE;
            }

            LoadResultCallback() {
                super(1);
            }
        }
        // loadSafely receives the activity and delivers its candidate request to the callback
        // defined above.
        new BidLoader(str).loadSafely(this.activity, new LoadResultCallback());
    }

    /**
     * The online parameter picks the behaviour. Mode "1" loads only when the incoming request
     * scores at least the top cached bid, mode "2" always loads, and any other value does nothing.
     */
    public final void loadOnLoopTick(AdRequest request) {
        RewardWrapperModel topBiddingWrapper = getTopBiddingWrapper();
        if (Intrinsics.areEqual(AdConfigKeys.INSTANCE.getOnlineParams("bidding_loop_type_ad_ps"), "1")) {
            String topOrigin = null;
            // A null request is parsed as a null origin.
            int parseScore = ScoreCodec.instance.parseScore(request == null ? null : request.getOrigin());
            if (topBiddingWrapper != null) {
                AdCarrier wrapper = topBiddingWrapper.getWrapper();
                if (wrapper != null) {
                    AdRequest topRequest = wrapper.getRequest();
                    if (topRequest != null) {
                        topOrigin = topRequest.getOrigin();
                    }
                }
            }
            // A request scoring 70 against a top cached score of 60 triggers loadAd, but against
            // 80 it does not. loadAd then fetches a new bid; the request passed in is only used
            // for this comparison.
            if (parseScore >= ScoreCodec.instance.parseScore(topOrigin)) {
                loadAd();
            }
        } else if (Intrinsics.areEqual(AdConfigKeys.INSTANCE.getOnlineParams("bidding_loop_type_ad_ps"), "2")) {
            loadAd();
        }
    }

    public void onDestroy() {
    }

    public void removeCacheReward(RewardWrapperModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        // Removes an entry without sending any bid notification.
        if (rewardList.contains(model)) {
            rewardList.remove(model);
        }

    }

    public final void removeCacheRewardWithReport(RewardWrapperModel topModel, RewardWrapperModel nextModel) {
        Intrinsics.checkNotNullParameter(topModel, "topModel");
        // Only an entry that is still cached is reported. The win notice carries the next entry's
        // request, or null when there is none, and the top entry is removed afterwards.
        if (rewardList.contains(topModel)) {
            AdRequest adRequest = topModel.getWrapper().getRequest();
            if (adRequest instanceof AdLoader) {
                AdRequest nextRequest = null;
                if (nextModel != null) {
                    AdCarrier wrapper = nextModel.getWrapper();
                    if (wrapper != null) {
                        nextRequest = wrapper.getRequest();
                    }
                }
                ((AdLoader) adRequest).notifyWin(nextRequest);
            }

            rewardList.remove(topModel);
        }
    }
}
