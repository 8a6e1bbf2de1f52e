/*
 * Wraps a Baidu reward video ad and relays its events to a replaceable listener. The constructor
 * builds the SDK ad from the Activity and slot id, along with an inner forwarding listener. It
 * then sets the user id from the session manager and sets the extra info from the BaiduInfoAd's
 * token, replacing nulls with empty strings. load() picks the bidding or the regular SDK load from
 * the info's readiness, and logs a tracking event either way.
 */
package com.pelrizo.support.ad.baidu.loader;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.biddinginfo.BiddingDetailInfo;

public final class BaiduRewardAd implements BaiduAd
{
    private RewardVideoAd.RewardVideoAdListener listener;

    private final BaiduInfoAd adInfo;
    /**
     * Kept as an Activity rather than a plain Context, and getContext() narrows its return type to
     * match, because the RewardVideoAd here is built from it.
     */
    private final Activity context;

    private final RewardVideoAd rewardVideoAd;

    public BaiduRewardAd(Activity context, BaiduInfoAd infoAd)
    {
        this.context = context;
        this.adInfo = infoAd;

        // The context and adInfo fields are assigned first, since getContext() and getAdInfo() are
        // read while the SDK object is being built.
        this.rewardVideoAd = new RewardVideoAd(getContext(), this.getAdInfo().getSid(), new RewardVideoAd.RewardVideoAdListener()
        {
            @Override
            public void onAdClick()
            {
                // A single read of the field into a local keeps the check and the call consistent
                // if setListener() runs on another thread.
                RewardVideoAd.RewardVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose(float v)
            {
                RewardVideoAd.RewardVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdClose(v);
                }
            }

            @Override
            public void onAdFailed(String s)
            {
                RewardVideoAd.RewardVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdFailed(s);
                }
            }

            @Override
            public void onAdLoaded()
            {
                RewardVideoAd.RewardVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdShow()
            {
                RewardVideoAd.RewardVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdSkip(float v)
            {
                RewardVideoAd.RewardVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onAdSkip(v);
                }
            }

            @Override
            public void onRewardVerify(boolean b)
            {
                // The reward-verification flag is forwarded as given; no decision is made on it
                // here.
                RewardVideoAd.RewardVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onRewardVerify(b);
                }
            }

            @Override
            public void onVideoDownloadFailed()
            {
                RewardVideoAd.RewardVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onVideoDownloadFailed();
                }
            }

            @Override
            public void onVideoDownloadSuccess()
            {
                RewardVideoAd.RewardVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.onVideoDownloadSuccess();
                }
            }

            @Override
            public void playCompletion()
            {
                RewardVideoAd.RewardVideoAdListener listener = getListener();
                if ( listener != null ) {
                    listener.playCompletion();
                }
            }
        });

        // Read once, at construction, so a session change afterwards does not reach this ad; a
        // null result becomes the empty string.
        String userId = AdManager.instance.getConfig().getUserId().invoke();
        this.rewardVideoAd.setUserId(userId == null ? "" : userId);

        // This token comes from the BaiduInfoAd, which differs from getBiddingToken() below: that
        // method asks the SDK ad object instead. A null token is sent as the empty string.
        String extraInfo = this.getAdInfo().getBiddingToken();
        this.rewardVideoAd.setExtraInfo(extraInfo == null ? "" : extraInfo);
    }


    @Override
    public Activity getContext() {
        return context;
    }

    public BaiduInfoAd getAdInfo() {
        return adInfo;
    }

    public final RewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public final RewardVideoAd.RewardVideoAdListener getListener() {
        return listener;
    }

    public final void setListener(RewardVideoAd.RewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getBiddingToken()
    {
        return this.rewardVideoAd.getBiddingToken();
    }

    public void load()
    {
        // The same branching as in the other loaders: ready info means loadBiddingAd with the
        // token from BiddingDetailInfo, or null if there is none; otherwise a regular load().
        if ( this.getAdInfo().isReady() ) {
            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "BD_LOAD", "bidding加载" + this.getAdInfo().getPlatform() + "_" + this.getAdInfo().getSid());
            BiddingDetailInfo biddingInfo = this.getAdInfo().getBiddingInfo();
            this.rewardVideoAd.loadBiddingAd(biddingInfo == null ? null : biddingInfo.getToken());
        }
        else {
            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "BD_LOAD", "常规加载" + this.getAdInfo().getPlatform() + "_" + this.getAdInfo().getSid());
            this.rewardVideoAd.load();
        }
    }
}
