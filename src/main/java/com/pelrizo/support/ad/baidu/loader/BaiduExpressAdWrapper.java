/*
 * Wraps a Baidu express (template feed) ad request behind the same interface as the other loaders.
 * It builds one BaiduNativeManager for the slot id and one default RequestParameters, then uses
 * both for the bidding token and for the regular load. Unlike the other wrappers, it has no inner
 * forwarding listener: the listener in the field is handed straight to the SDK at load time.
 */
package com.pelrizo.support.ad.baidu.loader;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.biddinginfo.BiddingDetailInfo;

public final class BaiduExpressAdWrapper implements BaiduAd
{
    private BaiduNativeManager.ExpressAdListener listener;

    private final BaiduInfoAd adInfo;
    private final Context context;
    private final BaiduNativeManager nativeManager;
    private final RequestParameters requestParameters;

    public BaiduExpressAdWrapper(Context context, BaiduInfoAd infoAd)
    {
        this.context = context;
        this.adInfo = infoAd;

        this.nativeManager = new BaiduNativeManager(getContext(), getAdInfo().getSid());
        // Built once with default settings and shared by getBiddingToken() and the regular load,
        // so both requests use the same parameters.
        this.requestParameters = new RequestParameters.Builder().build();
    }


    @Override
    public Context getContext() {
        return this.context;
    }

    public BaiduInfoAd getAdInfo() {
        return this.adInfo;
    }

    public final void setListener(BaiduNativeManager.ExpressAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getBiddingToken()
    {
        return this.nativeManager.getExpressFeedBiddingToken(this.requestParameters);
    }

    public void load()
    {
        if ( this.getAdInfo().isReady() ) {
            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "BD_LOAD", "bidding加载" + this.getAdInfo().getPlatform() + "_" + this.getAdInfo().getSid());
            BiddingDetailInfo biddingInfo = this.getAdInfo().getBiddingInfo();
            // The listener is captured when load() runs, so setListener() must come first;
            // changing it afterwards does not affect a request already made, and a null field
            // means the results go nowhere.
            this.nativeManager.loadBidAdForExpress(biddingInfo == null ? null : biddingInfo.getToken(), this.listener);
        }
        else {
            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "BD_LOAD", "常规加载" + this.getAdInfo().getPlatform() + "_" + this.getAdInfo().getSid());
            this.nativeManager.loadExpressAd(this.requestParameters, this.listener);
        }
    }
}
