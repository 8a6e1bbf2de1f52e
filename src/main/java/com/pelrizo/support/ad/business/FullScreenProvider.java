/*
 * Turns ad requests from four platform types into full-screen ads tied to one Activity. It also
 * lets the shared BidSource.BidHelper routines load them. getAdKey reports the full-screen key
 * only when AdManager's config lists it. loadBids and loadWithKey differ only in whether loading
 * starts from a request list or a key, and both pass this provider to the helper.
 */
package com.pelrizo.support.ad.business;

import android.app.Activity;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.AdKeyConfigDetail;
import com.pelrizo.support.ad.base.config.BdAdType;
import com.pelrizo.support.ad.base.ads.FullScreenAd;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.baidu.display.BaiduFullScreenAd;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.gdt.adview.GdtInterstitialAd;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.ad.ks.loader.FullScreenVideoLoader;
import com.pelrizo.support.ad.ks.provider.KsAdData;
import com.pelrizo.support.ad.pangolin.ads.PangolinFullScreenAd;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class FullScreenProvider implements BidSource<FullScreenAd<?, ?>> {
    /**
     * The Activity handed to every full-screen ad built here, and the value getContext returns.
     */
    private final Activity context;

    @Override
    public Activity getContext() {
        return this.context;
    }

    @Override
    public String getAdKey() {
        // The result is null when the config is missing, when bd is null, or when bd lacks the
        // full-screen key; with that key present, it is returned.
        AdKeyConfigDetail mDt = AdManager.INSTANCE.getDtInfo();
        if (mDt != null) {
            List<String> bd = mDt.getBd();
            if (bd != null && bd.contains(BdAdType.FULL.getKey())) {
                return BdAdType.FULL.getKey();
            }
        }
        return null;
    }


    @Override
    public void loadBids(List<AdRequest> requests, Function1<? super FullScreenAd<?, ?>, Unit> result) {
        // Delegates the whole list to loadBidChain; this class adds no filtering of its own.
        BidSource.BidHelper.loadBidChain(this, requests, result);
    }

    public void loadWithKey(String adKey, Function1<? super FullScreenAd<?, ?>, Unit> result) {
        // Same helper path, starting from a key string rather than a prepared request list.
        BidSource.BidHelper.loadBidsForKey(this, adKey, result);
    }

    @Override
    public FullScreenAd<?, ?> toAd(AdRequest data) {
        // The checks run in the order GdtBidAd, KsAdData, PangolinAdData, BaiduInfoAd, and the
        // first match wins. Each later check runs only while the result is still null, so a
        // request of any other type returns null.
        FullScreenAd<?, ?> fullScreenAd = (data instanceof GdtBidAd ? new GdtInterstitialAd((GdtBidAd) data, this.getContext()) : null);
        if (fullScreenAd == null) {
            fullScreenAd = ((data instanceof KsAdData ? new FullScreenVideoLoader((KsAdData) data, this.getContext()) : null));
            if (fullScreenAd == null) {
                fullScreenAd = (data instanceof PangolinAdData ? new PangolinFullScreenAd((PangolinAdData) data, this.getContext()) : null);
                if (fullScreenAd == null) {
                    fullScreenAd = data instanceof BaiduInfoAd ? new BaiduFullScreenAd((BaiduInfoAd)data, this.getContext()) : null;
                }
            }
        }
        return fullScreenAd;
    }

    public FullScreenProvider(Activity context) {
        super();
        this.context = context;
    }
}
