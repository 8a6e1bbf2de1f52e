/*
 * Wraps a Baidu express interstitial ad so that callers can attach or replace a listener at any
 * time. The constructor creates the SDK interstitial for the slot id and registers one inner
 * listener that relays each of its twelve callbacks to the listener currently stored in the field.
 * load() takes the bidding path when the BaiduInfoAd is ready, and the regular path otherwise,
 * logging a BD_LOAD tracking event first. getInterstitialAd() gives the caller the SDK object,
 * presumably so it can show the ad once it has loaded.
 */
package com.pelrizo.support.ad.baidu.loader;

import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.biddinginfo.BiddingDetailInfo;

public final class BaiduCpAd implements BaiduAd
{
    /**
     * May be null; events that arrive while it is unset are lost, because the inner listener only
     * forwards them and never stores them.
     */
    private ExpressInterstitialListener listener;

    private final BaiduInfoAd adInfo;
    private final Context context;
    private final ExpressInterstitialAd interstitialAd;

    public BaiduCpAd(Context context, BaiduInfoAd infoAd)
    {
        this.context = context;
        this.adInfo = infoAd;

        // Uses getContext() and getAdInfo(), so the two assignments above must run first.
        this.interstitialAd = new ExpressInterstitialAd(getContext(), getAdInfo().getSid());
        // Registered only once, here; later calls to setListener() change where events go without
        // touching the SDK object.
        this.interstitialAd.setLoadListener(new ExpressInterstitialListener()
        {
            @Override
            public void onADExposed()
            {
                // Read into a local once, so the null check and the call see the same reference
                // even if the field changes in between.
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onADExposed();
                }
            }

            @Override
            public void onADExposureFailed()
            {
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onADExposureFailed();
                }
            }

            @Override
            public void onADLoaded()
            {
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onADLoaded();
                }
            }

            @Override
            public void onAdCacheFailed()
            {
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onAdCacheFailed();
                }
            }

            @Override
            public void onAdCacheSuccess()
            {
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onAdCacheSuccess();
                }
            }

            @Override
            public void onAdClick()
            {
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onAdClick();
                }
            }

            @Override
            public void onAdClose()
            {
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onAdClose();
                }
            }

            @Override
            public void onAdFailed(int i, String s)
            {
                // The error code and message are passed on unchanged; onNoAd below does the same
                // with its own pair.
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onAdFailed(i, s);
                }
            }

            @Override
            public void onLpClosed()
            {
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onLpClosed();
                }
            }

            @Override
            public void onNoAd(int i, String s)
            {
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onNoAd(i, s);
                }
            }

            @Override
            public void onVideoDownloadFailed()
            {
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onVideoDownloadFailed();
                }
            }

            @Override
            public void onVideoDownloadSuccess()
            {
                ExpressInterstitialListener l = getListener();
                if ( l != null ) {
                    l.onVideoDownloadSuccess();
                }
            }
        });
    }


    @Override
    public Context getContext() {
        return context;
    }

    public BaiduInfoAd getAdInfo() {
        return adInfo;
    }

    public final ExpressInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public final ExpressInterstitialListener getListener() {
        return listener;
    }

    public final void setListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public String getBiddingToken()
    {
        // Asks the SDK interstitial for its token; this does not depend on the data held in
        // adInfo.
        return this.interstitialAd.getBiddingToken();
    }

    public void load()
    {
        // isReady() on adInfo alone decides the path: when it is true, the token is taken from its
        // BiddingDetailInfo; when it is false, a regular SDK load is made.
        if ( this.getAdInfo().isReady() ) {
            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "BD_LOAD", "bidding加载" + this.getAdInfo().getPlatform() + "_" + this.getAdInfo().getSid());
            BiddingDetailInfo biddingInfo = this.getAdInfo().getBiddingInfo();
            // A missing BiddingDetailInfo gives a null token, and the bidding load is still called
            // with it.
            this.interstitialAd.loadBiddingAd(biddingInfo == null ? null : biddingInfo.getToken());
        }
        else {
            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "BD_LOAD", "常规加载" + this.getAdInfo().getPlatform() + "_" + this.getAdInfo().getSid());
            this.interstitialAd.load();
        }
    }
}
