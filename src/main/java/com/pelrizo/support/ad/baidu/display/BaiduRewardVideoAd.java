/*
 * Wraps a Baidu reward video ad for the shared ad framework. validate asks the BaiduInfoAd for a
 * loader and goes on only if it is a BaiduRewardAd. It sends SDK events to the tracker and to a
 * VideoAdListener, and reports the load outcome through the result callback as true or false.
 * Events specific to rewards, such as play completion, skip and reward verification, each map to
 * their own listener call. The RewardVideoAd kept in rewardAd is what show plays, and show does
 * not check readiness before playing it.
 */
package com.pelrizo.support.ad.baidu.display;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.loader.BaiduRewardAd;
import com.pelrizo.support.ad.baidu.loader.BaiduAd;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.RewardAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.callback.VideoAdListener;
import com.pelrizo.support.ad.base.util.AdEventTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BaiduRewardVideoAd implements RewardAd<BaiduInfoAd, RewardVideoAd> {

    /**
     * Supplies the SDK loader and the platform and sid for tracking, and receives the show and
     * click reports.
     */
    private final BaiduInfoAd adInfo;
    private final Context context;

    /**
     * Assigned in validate before load starts, so it is non-null from then on, whether or not
     * loading succeeds.
     */
    private RewardVideoAd rewardAd;

    /**
     * May be null, in which case events are only tracked.
     */
    private VideoAdListener listener;

    public BaiduRewardVideoAd(BaiduInfoAd adInfo, Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    @Override
    public void attach(TimeoutGuard guard) {
        // Delegates to the interface's default implementation.
        RewardAd.DefaultImpls.onResult(this, guard);
    }

    /**
     * Starts one load attempt. result gets true from onAdLoaded, false from onAdFailed or
     * onVideoDownloadFailed, and false at once when no BaiduRewardAd loader is available.
     */
    @Override
    public void validate(final Function1<? super Boolean, Unit> result) {
        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "开始请求百度激励视频_" + getAd().getPlatform() + "_" + getAd().getSid());
        // A null result or a loader of another kind leads to the immediate false at the end.
        BaiduAd sdkAd = getAd().takeAdInstance(getContext());
        Unit ads = null;
        if (sdkAd != null) {
            final BaiduRewardAd ad = sdkAd instanceof BaiduRewardAd ? (BaiduRewardAd) sdkAd : null;
            if (ad != null) {
                ad.setListener(new RewardVideoAd.RewardVideoAdListener() {
                    @Override
                    public void onVideoDownloadSuccess() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度激励视频视频文件加载成功_" + getAd().getPlatform() + "_" + getAd().getSid());
                    }

                    // Fires when playback ends; the reward itself is signalled separately by
                    // onRewardVerify.
                    @Override
                    public void playCompletion() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度激励视频视频播放结束_" + getAd().getPlatform() + "_" + getAd().getSid());
                        final VideoAdListener videoAdListener = listener;
                        if (videoAdListener != null) {
                            videoAdListener.onVideoComplete();
                        }
                    }

                    // The float argument is not used; the listener gets the BaiduInfoAd so it can
                    // tell which ad closed.
                    @Override
                    public void onAdClose(float v) {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度激励视频广告已关闭_" + getAd().getPlatform() + "_" + getAd().getSid());
                        final VideoAdListener videoAdListener = listener;
                        if (videoAdListener != null) {
                            videoAdListener.onClose(getAd());
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度激励视频广告已曝光_" + getAd().getPlatform() + "_" + getAd().getSid());
                        // The impression is reported to the bidding data before the listener is
                        // told.
                        getAd().reportShow();
                        final VideoAdListener videoAdListener = listener;
                        if (videoAdListener != null) {
                            videoAdListener.onShow();
                        }
                    }

                    // An SDK click is passed to the listener as a video-bar click.
                    @Override
                    public void onAdClick() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度激励视频广告已点击_" + getAd().getPlatform() + "_" + getAd().getSid());
                        getAd().reportClick();
                        final VideoAdListener videoAdListener = listener;
                        if (videoAdListener != null) {
                            videoAdListener.onVideoBarClick();
                        }
                    }

                    // The SDK gives only a message here, so -1 is used as the error code and a
                    // null message becomes an empty string.
                    @Override
                    public void onAdFailed(String msg) {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度激励视频激励播放失败msg:" + msg + getAd().getPlatform() + "_" + getAd().getSid());
                        final VideoAdListener videoAdListener = listener;
                        if (videoAdListener != null) {
                            videoAdListener.onError(-1, msg == null ? "" : msg);
                        }
                        result.invoke(false);
                    }

                    @Override
                    public void onAdSkip(float v) {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度激励视频视频跳过_" + getAd().getPlatform() + "_" + getAd().getSid());
                        final VideoAdListener videoAdListener = listener;
                        if (videoAdListener != null) {
                            videoAdListener.onSkippedVideo();
                        }
                    }

                    // Only a verified reward reaches the listener, as onSuccess; an unverified one
                    // is only tracked.
                    @Override
                    public void onRewardVerify(boolean verify) {
                        if (verify) {
                            AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度激励视频播放达到激励条件_" + getAd().getPlatform() + "_" + getAd().getSid());
                            final VideoAdListener videoAdListener = listener;
                            if (videoAdListener != null) {
                                videoAdListener.onSuccess();
                            }
                        } else {
                            AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度激励视频激励播放未完成_" + getAd().getPlatform() + "_" + getAd().getSid());
                        }
                    }

                    // Unlike the other tracking messages, this one carries the platform but not
                    // the sid; the listener gets the BaiduInfoAd, then result gets true.
                    @Override
                    public void onAdLoaded() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", Intrinsics.stringPlus("百度激励视频广告数据加载成功_", getAd().getPlatform()));
                        final VideoAdListener videoAdListener = listener;
                        if (videoAdListener != null) {
                            videoAdListener.onLoaded(getAd());
                        }
                        result.invoke(true);
                    }

                    // A failed video download counts as a failed load: code -1 goes to the
                    // listener and false to result.
                    @Override
                    public void onVideoDownloadFailed() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度激励视频视频文件加载下载失败_" + getAd().getPlatform() + "_" + getAd().getSid());
                        final VideoAdListener videoAdListener = listener;
                        if (videoAdListener != null) {
                            videoAdListener.onError(-1, "视频文件下载失败");
                        }
                        result.invoke(false);
                    }
                });
                // Captured before load so that show has the SDK object to play.
                rewardAd = ad.getRewardVideoAd();
                ad.load();
                ads = Unit.INSTANCE;
            }
        }
        // Reached only when no BaiduRewardAd loader was obtained.
        if (ads == null) {
            result.invoke(false);
        }
    }

    /**
     * Plays whenever validate has stored an ad and a listener is set, without asking the SDK
     * whether the ad is ready; otherwise it reports -1 to the listener if one is set.
     */
    @Override
    public void show(Activity activity) {
        final RewardVideoAd rewardVideoAd = rewardAd;
        if (rewardVideoAd != null && listener != null) {
            rewardVideoAd.show();
        } else {
            final VideoAdListener videoAdListener = listener;
            if (videoAdListener != null) {
                videoAdListener.onError(-1, "当前未请求广告");
            }
        }
    }

    @Override
    public BaiduInfoAd getAd() {
        return this.adInfo;
    }

    @Override
    public RewardVideoAd getValue() {
        return this.rewardAd;
    }

    /**
     * True once validate has reached a BaiduRewardAd, even if loading later fails.
     */
    @Override
    public boolean isValid() {
        return this.rewardAd != null;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * Does nothing, and rewardAd keeps its reference to the SDK object.
     */
    @Override
    public void release() {
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }
}
