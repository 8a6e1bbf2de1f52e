/*
 * Converts requests from four platforms into reward video ads bound to one Activity. This provider
 * is what the shared BidSource.BidHelper routines load through. getAdKey gives the reward key only
 * when AdManager's config enables it. loadBids starts from a request list and loadWithKey from a
 * key, and both hand this object to the helper.
 */
package com.pelrizo.support.ad.business;

import android.app.Activity;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.AdKeyConfigDetail;
import com.pelrizo.support.ad.base.config.BdAdType;
import com.pelrizo.support.ad.base.ads.RewardAd;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.baidu.display.BaiduRewardVideoAd;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.gdt.adview.GdtRewardVideoAd;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.ad.ks.loader.RewardVideoLoader;
import com.pelrizo.support.ad.ks.provider.KsAdData;
import com.pelrizo.support.ad.pangolin.ads.PangolinRewardAd;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class RewardProvider implements BidSource<RewardAd<?, ?>> {
    /**
     * The Activity that every reward ad built here receives; getContext also returns it.
     */
    private final Activity context;

    @Override
    public String getAdKey() {
        // The result is null if the config is missing, bd is null, or bd lacks the reward key; if
        // the key is present, it is returned.
        AdKeyConfigDetail mDt = AdManager.INSTANCE.getDtInfo();
        if (mDt != null) {
            List<String> bd = mDt.getBd();
            if (bd != null && bd.contains(BdAdType.REWARD.getKey())) {
                return BdAdType.REWARD.getKey();
            }
        }
        return null;
    }

    @Override
    public void loadBids(List<AdRequest> requests, Function1<? super RewardAd<?, ?>, Unit> result) {
        // Hands the request list and callback unchanged to loadBidChain.
        BidSource.BidHelper.loadBidChain(this, requests, result);
    }

    public void loadWithKey(String adKey, Function1<? super RewardAd<?, ?>, Unit> result) {
        // The same helper, but loading starts from a key string.
        BidSource.BidHelper.loadBidsForKey(this, adKey, result);
    }

    @Override
    public RewardAd<?, ?> toAd(AdRequest data) {
        // The order is GdtBidAd, KsAdData, PangolinAdData, BaiduInfoAd, with each check tried only
        // while the result is still null. The first match wins, and an unmatched request returns
        // null.
        RewardAd<?, ?> rewardAd = (data instanceof GdtBidAd ? new GdtRewardVideoAd((GdtBidAd) data, this.getContext()) : null);
        if (rewardAd == null) {
            rewardAd = (data instanceof KsAdData ? new RewardVideoLoader((KsAdData) data, this.getContext()) : null);
            if (rewardAd == null) {
                rewardAd = (data instanceof PangolinAdData ? new PangolinRewardAd((PangolinAdData) data, this.getContext()) : null);
                if (rewardAd == null) {
                    rewardAd = data instanceof BaiduInfoAd ? new BaiduRewardVideoAd((BaiduInfoAd)data, this.getContext()) : null;
                }
            }
        }
        return rewardAd;
    }

    @Override
    public Activity getContext() {
        return this.context;
    }

    public RewardProvider(Activity context) {
        super();
        this.context = context;
    }
}
