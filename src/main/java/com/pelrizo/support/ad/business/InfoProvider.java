/*
 * Builds native ads of one fixed size from four platform request types, using a plain Context
 * rather than an Activity. getAdKey exposes the info key only when AdManager's config enables it.
 * Both load methods hand this provider to BidSource.BidHelper, which receives its key, context and
 * toAd factory through this object.
 */
package com.pelrizo.support.ad.business;

import android.content.Context;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.AdKeyConfigDetail;
import com.pelrizo.support.ad.base.config.BdAdType;
import com.pelrizo.support.ad.base.ads.NativeAd;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.baidu.display.BaiduExpressAd;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.gdt.adview.GdtNativeAd;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.ad.ks.loader.KsInfoAd;
import com.pelrizo.support.ad.ks.provider.KsAdData;
import com.pelrizo.support.ad.pangolin.ads.PangolinInfoAd;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class InfoProvider implements BidSource<NativeAd<?, ?>> {
    /**
     * Passed unchanged to every native ad that toAd builds, whatever the platform.
     */
    private final IntPair adSize;
    /**
     * A plain Context is enough here, unlike the Activity the other providers hold.
     */
    private final Context context;


    @Override
    public String getAdKey() {
        // The result is null when the config is missing, when bd is null, or when bd lacks the
        // info key; when it holds that key, the key is returned.
        AdKeyConfigDetail mDt = AdManager.INSTANCE.getDtInfo();
        if (mDt != null) {
            List<String> bd = mDt.getBd();
            if (bd != null && bd.contains(BdAdType.INFO.getKey())) {
                return BdAdType.INFO.getKey();
            }
        }
        return null;
    }

    @Override
    public void loadBids(List<AdRequest> requests, Function1<? super NativeAd<?, ?>, Unit> result) {
        // Hands the request list and callback straight to loadBidChain.
        BidSource.BidHelper.loadBidChain(this, requests, result);
    }

    public void loadWithKey(String adKey, Function1<? super NativeAd<?, ?>, Unit> result) {
        // Starts loading from a key string instead of a request list, through the same helper.
        BidSource.BidHelper.loadBidsForKey(this, adKey, result);
    }

    @Override
    public NativeAd<?, ?> toAd(AdRequest data) {
        // GdtBidAd is tried first, then KsAdData, PangolinAdData and BaiduInfoAd, each only while
        // nothing has matched yet. The first match decides the ad type, and a request matching
        // none of them returns null.
        NativeAd<?, ?> ad = (data instanceof GdtBidAd ? new GdtNativeAd((GdtBidAd) data, this.adSize, this.getContext()) : null);
        if (ad == null) {
            //快手
            ad = (data instanceof KsAdData ? new KsInfoAd((KsAdData) data, this.adSize, this.getContext()) : null);
            if (ad == null) {
                //穿山甲
                ad = (data instanceof PangolinAdData ? new PangolinInfoAd((PangolinAdData) data, this.adSize, this.getContext()) : null);
                //百度联盟
                if (ad == null) {
                    ad = data instanceof BaiduInfoAd ? new BaiduExpressAd((BaiduInfoAd)data, this.adSize, this.getContext()) : null;
                }
            }
        }
        return ad;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    public InfoProvider(IntPair adSize, Context context) {
        super();
        this.adSize = adSize;
        this.context = context;
    }
}
