/*
 * Wraps a full-screen video ad from the Baidu SDK so that the caller sees one object whose
 * listener can be set or swapped after construction. The constructor creates the SDK ad once, with
 * an inner listener that passes every SDK callback on to whatever listener is in the field when
 * the event arrives. load() chooses between a bidding load and a regular load, based on the
 * readiness of the BaiduInfoAd passed in, and records a tracking event before either call.
 * getBiddingToken() asks the SDK ad object for its token.
 */
package com.pelrizo.support.ad.baidu.loader;

import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.ScreenVideoAdListener;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.biddinginfo.BiddingDetailInfo;

public final class BaiduFullScreenAdWrapper implements BaiduAd
{
    /**
     * Starts as null and may be set at any time, before or after load(); callbacks that fire while
     * it is null are dropped, not queued.
     */
    private FullScreenVideoAd.FullScreenVideoAdListener listener;

    private final BaiduInfoAd adInfo;
    private final Context context;
    private final FullScreenVideoAd fullScreenVideoAd;

    public BaiduFullScreenAdWrapper(Context context, BaiduInfoAd infoAd)
    {
        this.context = context;
        this.adInfo = infoAd;

        // The context and info fields must be assigned before this line, since getContext() and
        // getAdInfo() read them; the slot id from getSid() fixes which placement this SDK object
        // serves for its whole life.
        this.fullScreenVideoAd = new FullScreenVideoAd(getContext(), getAdInfo().getSid(), new FullScreenVideoAd.FullScreenVideoAdListener()
        {
            @Override
            public void onAdClick()
            {
                // The field is read once into a local, so a setListener(null) between the null
                // check and the call cannot cause a NullPointerException here.
                FullScreenVideoAd.FullScreenVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdClick();
                }
            }


            @Override
            public void onAdClose(float v)
            {
                FullScreenVideoAd.FullScreenVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdClose(v);
                }
            }

            @Override
            public void onAdFailed(String s)
            {
                FullScreenVideoAd.FullScreenVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdFailed(s);
                }
            }

            @Override
            public void onAdLoaded()
            {
                // Typed as ScreenVideoAdListener, which compiles only because the full-screen
                // listener type is assignable to it; the forwarding is the same as in the other
                // callbacks.
                ScreenVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdShow()
            {
                FullScreenVideoAd.FullScreenVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdSkip(float v)
            {
                FullScreenVideoAd.FullScreenVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdSkip(v);
                }
            }

            @Override
            public void onVideoDownloadFailed()
            {
                FullScreenVideoAd.FullScreenVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onVideoDownloadFailed();
                }
            }

            @Override
            public void onVideoDownloadSuccess()
            {
                FullScreenVideoAd.FullScreenVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onVideoDownloadSuccess();
                }
            }

            @Override
            public void playCompletion()
            {
                FullScreenVideoAd.FullScreenVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.playCompletion();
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

    public final FullScreenVideoAd getFullScreenVideoAd() {
        return fullScreenVideoAd;
    }

    public final FullScreenVideoAd.FullScreenVideoAdListener getListener() {
        return listener;
    }

    public final void setListener(FullScreenVideoAd.FullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getBiddingToken()
    {
        // Comes from the SDK ad object, not from adInfo, so it reflects this wrapper's own SDK
        // instance.
        return this.fullScreenVideoAd.getBiddingToken();
    }

    public void load()
    {
        // When adInfo reports ready, the ad is loaded through the bidding path using the token
        // held in its BiddingDetailInfo; otherwise a plain load() is made, and each path logs a
        // different label under the same BD_LOAD event.
        if ( this.getAdInfo().isReady() ) {
            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "BD_LOAD", "biding加载" + this.getAdInfo().getPlatform() + "_" + this.getAdInfo().getSid());
            BiddingDetailInfo biddingInfo = this.getAdInfo().getBiddingInfo();
            // If there is no BiddingDetailInfo, null is passed as the token rather than switching
            // to the regular load.
            this.fullScreenVideoAd.loadBiddingAd(biddingInfo == null ? null : biddingInfo.getToken());
        }
        else {
            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "BD_LOAD", "常规加载" + this.getAdInfo().getPlatform() + "_" + this.getAdInfo().getSid());
            this.fullScreenVideoAd.load();
        }
    }
}
