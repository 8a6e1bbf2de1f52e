/*
 * Builds splash ads from four platform request types into a caller-supplied container. Every
 * splash ad it builds shares the same container, Activity and skip action. getAdKey reports the
 * splash key only when AdManager's config lists it. Both load methods hand this provider to
 * BidSource.BidHelper, which gets its key, context and toAd factory through it.
 */
package com.pelrizo.support.ad.business;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.AdKeyConfigDetail;
import com.pelrizo.support.ad.base.config.BdAdType;
import com.pelrizo.support.ad.base.ads.SplashAd;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.baidu.display.BaiduSplashAdapter;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.gdt.adview.GdtSplashAd;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.ad.ks.loader.SplashScreenLoader;
import com.pelrizo.support.ad.ks.provider.KsAdData;
import com.pelrizo.support.ad.pangolin.ads.PangolinSplashAd;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class SplashProvider implements BidSource<SplashAd<?, ?>> {
    /**
     * The view group every splash ad built here is given.
     */
    private final ViewGroup container;
    /**
     * Only the Pangolin and Baidu splash ads receive this size.
     */
    private final IntPair adSize;
    private final Activity context;
    /**
     * Passed unchanged to every splash ad that toAd builds.
     */
    private final Function0<Unit> skipAction;

    @Override
    public String getAdKey() {
        // The result is null when the config is missing, bd is null, or bd lacks the splash key;
        // with the key present, it is returned.
        AdKeyConfigDetail mDt = AdManager.INSTANCE.getDtInfo();
        if (mDt != null) {
            List<String> bd = mDt.getBd();
            if (bd != null && bd.contains(BdAdType.SPLASH.getKey())) {
                return BdAdType.SPLASH.getKey();
            }
        }
        return null;
    }


    @Override
    public void loadBids(List<AdRequest> requests, Function1<? super SplashAd<?, ?>, Unit> result) {
        // Delegates the request list to loadBidChain with no filtering here.
        BidSource.BidHelper.loadBidChain(this, requests, result);
    }


    public void loadWithKey(String adKey, Function1<? super SplashAd<?, ?>, Unit> result) {
        // The same helper path, started from a key string.
        BidSource.BidHelper.loadBidsForKey(this, adKey, result);
    }

    @Override
    public SplashAd<?, ?> toAd(AdRequest data) {
        // GDT and KsAdData splash ads are built with a null size, while Pangolin and Baidu get
        // adSize. The checks run in that order, the first match wins, and a request matching none
        // of them returns null.
        SplashAd<?, ?> splashAd = (data instanceof  GdtBidAd ? new GdtSplashAd(this.container, (GdtBidAd) data, null, this.getContext(), this.skipAction) : null);
        if (splashAd == null) {
            splashAd = (data instanceof  KsAdData ? new SplashScreenLoader(this.container, (KsAdData) data, null, this.getContext(), this.skipAction) : null);
            if (splashAd == null) {
                splashAd = (data instanceof PangolinAdData ? new PangolinSplashAd(this.container, (PangolinAdData) data, this.adSize, this.getContext(), this.skipAction) : null);
                if (splashAd == null) {
                    // An if statement here does the same job as the ternaries above: a non-Baidu
                    // request leaves splashAd null.
                    if (data instanceof BaiduInfoAd) {
                        splashAd = new BaiduSplashAdapter(this.container, (BaiduInfoAd) data, this.adSize, this.getContext(), this.skipAction);
                    }
                }

            }
        }
        return splashAd;
    }


    @Override
    public Activity getContext() {
        return this.context;
    }

    public SplashProvider(ViewGroup container, IntPair adSize, Activity context, Function0<Unit> skipAction) {
        super();
        this.container = container;
        this.adSize = adSize;
        this.context = context;
        this.skipAction = skipAction;
    }
}
