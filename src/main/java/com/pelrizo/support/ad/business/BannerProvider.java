/*
 * Builds banner ads from GDT and Pangolin requests and supplies the shared BidSource.BidHelper
 * routines with what they need. getAdKey exposes the banner key only when AdManager's config
 * enables it. Both load methods pass this provider itself to the helper, so the helper gets this
 * object's key, context and toAd factory.
 */
package com.pelrizo.support.ad.business;

import android.app.Activity;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.AdKeyConfigDetail;
import com.pelrizo.support.ad.base.config.BdAdType;
import com.pelrizo.support.ad.base.ads.BannerAd;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.gdt.adview.GdtBannerAd;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.ad.pangolin.ads.PangolinBannerAd;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class BannerProvider implements BidSource<BannerAd<?, ?>> {
    /**
     * Every banner built by toAd gets this same size.
     */
    private final IntPair adSize;
    private final Activity context;

    @Override
    public String getAdKey() {
        // Returns null when the config is absent, has no bd list, or its list lacks the banner
        // key; otherwise it returns that key.
        AdKeyConfigDetail mDt = AdManager.INSTANCE.getDtInfo();
        if (mDt != null) {
            List<String> bd = mDt.getBd();
            if (bd != null && bd.contains(BdAdType.BANNER.getKey())) {
                return BdAdType.BANNER.getKey();
            }
        }
        return null;
    }

    @Override
    public void loadBids(List<AdRequest> requests, Function1<? super BannerAd<?, ?>, Unit> result) {
        // Loads from an explicit request list, while loadWithKey below starts from a key string
        // instead.
        BidSource.BidHelper.loadBidChain(this, requests, result);
    }

    public void loadWithKey(String adKey, Function1<? super BannerAd<?, ?>, Unit> result) {
        BidSource.BidHelper.loadBidsForKey(this, adKey, result);
    }

    @Override
    public BannerAd<?, ?> toAd(AdRequest data) {
        // Only GdtBidAd and PangolinAdData map to banners, GDT checked first; any other request,
        // such as a KsAdData or BaiduInfoAd, yields null.
        BannerAd<?, ?> ad = (data instanceof GdtBidAd ? new GdtBannerAd((GdtBidAd) data, this.adSize, this.getContext()) : null);
        if (ad == null) {
            //穿山甲
            ad = ((data instanceof PangolinAdData) ? new PangolinBannerAd((PangolinAdData) data, this.adSize, this.getContext()) : null);
            return ad;
        } else {
            return ad;
        }
    }

    @Override
    public Activity getContext() {
        return this.context;
    }

    /**
     * The Activity is required here because every banner ad is built with it.
     */
    public BannerProvider(IntPair adSize, Activity context) {
        super();
        this.adSize = adSize;
        this.context = context;
    }
}
