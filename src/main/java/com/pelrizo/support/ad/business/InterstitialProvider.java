/*
 * Maps GDT, KsAdData, Pangolin and Baidu requests to interstitial ads shown in one Activity. The
 * BidSource.BidHelper routines use this provider for loading. getAdKey offers the interstitial key
 * only when AdManager's config lists it. Both loadBids and loadWithKey pass this object to the
 * helper, which then has its key, context and toAd factory.
 */
package com.pelrizo.support.ad.business;

import android.app.Activity;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.AdKeyConfigDetail;
import com.pelrizo.support.ad.base.config.BdAdType;
import com.pelrizo.support.ad.base.ads.InterstitialAd;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.baidu.display.BaiduInterstitialAd;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.ad.ks.loader.InterstitialLoader;
import com.pelrizo.support.ad.ks.provider.KsAdData;
import com.pelrizo.support.ad.pangolin.ads.PangolinInterstitialAd;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class InterstitialProvider implements BidSource<InterstitialAd<?, ?>> {
    /**
     * Every interstitial built by toAd receives this Activity, and getContext returns it.
     */
    private final Activity context;

    @Override
    public String getAdKey() {
        // The result is null for a missing config, a null bd list, or a list without the
        // interstitial key; otherwise it is that key.
        AdKeyConfigDetail mDt = AdManager.INSTANCE.getDtInfo();
        if (mDt != null) {
            List<String> bd = mDt.getBd();
            if (bd != null && bd.contains(BdAdType.INTERSTITIAL.getKey())) {
                return BdAdType.INTERSTITIAL.getKey();
            }
        }
        return null;
    }


    @Override
    public void loadBids(List<AdRequest> requests, Function1<? super InterstitialAd<?, ?>, Unit> result) {
        // Delegates the request list unchanged to loadBidChain.
        BidSource.BidHelper.loadBidChain(this, requests, result);
    }

    public void loadWithKey(String adKey, Function1<? super InterstitialAd<?, ?>, Unit> result) {
        // Same helper path, but loading begins from a key string.
        BidSource.BidHelper.loadBidsForKey(this, adKey, result);
    }

    @Override
    public InterstitialAd<?, ?> toAd(AdRequest data) {
        // The GDT class is written fully qualified because its simple name clashes with the
        // imported base InterstitialAd type.
        InterstitialAd<?, ?> interstitialAd = data instanceof GdtBidAd ? new com.pelrizo.support.ad.gdt.adview.InterstitialAd((GdtBidAd) data, this.getContext()) : null;
        if (interstitialAd == null) {
            // Later checks run only while nothing has matched, in the order KsAdData,
            // PangolinAdData, BaiduInfoAd. A request of any other type returns null.
            interstitialAd = (data instanceof KsAdData ? new InterstitialLoader((KsAdData) data, this.getContext()) : null);
            if (interstitialAd == null) {
                interstitialAd = (data instanceof PangolinAdData ? new PangolinInterstitialAd((PangolinAdData) data, this.getContext()) : null);
                if (interstitialAd == null) {
                    interstitialAd = data instanceof BaiduInfoAd ? new BaiduInterstitialAd((BaiduInfoAd)data, this.getContext()) : null;
                }
            }
        }
        return interstitialAd;
    }

    @Override
    public Activity getContext() {
        return this.context;
    }

    public InterstitialProvider(Activity context) {
        super();
        this.context = context;
    }
}
