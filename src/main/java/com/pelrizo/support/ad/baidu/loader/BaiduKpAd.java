/*
 * Wraps a Baidu splash (open-screen) ad so that a single replaceable SplashInteractionListener
 * receives its events. The constructor builds default request parameters, then creates the
 * SplashAd with an inner listener that forwards each callback to the stored listener when the
 * callback fires. load() sends a bidding request when the BaiduInfoAd is ready, and a regular load
 * when it is not, tracking which one it used. getSplashAd() gives the caller the SDK object,
 * presumably so it can show the ad once it has loaded.
 */
package com.pelrizo.support.ad.baidu.loader;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashAdListener;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.biddinginfo.BiddingDetailInfo;

public final class BaiduKpAd implements BaiduAd
{
    private SplashInteractionListener listener;

    private final BaiduInfoAd adInfo;
    private final Context context;
    private final RequestParameters requestParameters;
    private final SplashAd splashAd;

    public BaiduKpAd(Context context, BaiduInfoAd infoAd)
    {
        this.context = context;
        this.adInfo = infoAd;

        // 创建开屏请求参数
        this.requestParameters = new RequestParameters.Builder().build();
        // Both the request parameters and the fields read by getContext() and getAdInfo() must
        // already be set here; the parameters are fixed for the life of this SplashAd.
        this.splashAd = new SplashAd(getContext(), this.getAdInfo().getSid(), this.requestParameters, new SplashInteractionListener()
        {
            @Override
            public void onADLoaded()
            {
                // Held as SplashAdListener, which is assignable from SplashInteractionListener;
                // that is why onADLoaded and onAdFailed can be reached through the narrower type.
                SplashAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onADLoaded();
                }
            }

            @Override
            public void onAdCacheFailed()
            {
                // Taking one local copy of the field avoids a NullPointerException if the listener
                // is cleared between the check and the call.
                SplashInteractionListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdCacheFailed();
                }
            }

            @Override
            public void onAdCacheSuccess()
            {
                SplashInteractionListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdCacheSuccess();
                }
            }

            @Override
            public void onAdClick()
            {
                SplashInteractionListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdDismissed()
            {
                SplashInteractionListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdExposed()
            {
                SplashInteractionListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdExposed();
                }
            }

            @Override
            public void onAdFailed(String s)
            {
                SplashAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdFailed(s);
                }
            }

            @Override
            public void onAdPresent()
            {
                SplashInteractionListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdPresent();
                }
            }

            @Override
            public void onAdSkip()
            {
                SplashInteractionListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdSkip();
                }
            }

            @Override
            public void onLpClosed()
            {
                SplashInteractionListener listener = getListener();
                if ( listener != null ) {
                    listener.onLpClosed();
                }
            }
        });
    }


    @Override
    public Context getContext() {
        return this.context;
    }

    public BaiduInfoAd getAdInfo() {
        return this.adInfo;
    }

    public final SplashInteractionListener getListener() {
        return this.listener;
    }

    public final SplashAd getSplashAd() {
        return this.splashAd;
    }

    public final void setListener(SplashInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public String getBiddingToken()
    {
        // The token comes from the SplashAd itself, not from the BiddingDetailInfo used by load().
        return this.splashAd.getBiddingToken();
    }

    public void load()
    {
        // When adInfo is ready, the token from its BiddingDetailInfo, or null if there is none,
        // goes to loadBiddingAd; otherwise splashAd.load() runs with the parameters given at
        // construction.
        if ( this.getAdInfo().isReady() ) {
            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "BD_LOAD", "bidding加载" + this.getAdInfo().getPlatform() + "_" + this.getAdInfo().getSid());
            BiddingDetailInfo biddingInfo = this.getAdInfo().getBiddingInfo();
            this.splashAd.loadBiddingAd(biddingInfo == null ? null : biddingInfo.getToken());
        }
        else {
            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "BD_LOAD", "常规加载" + this.getAdInfo().getPlatform() + "_" + this.getAdInfo().getSid());
            this.splashAd.load();
        }
    }
}
