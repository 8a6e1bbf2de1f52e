/*
 * Loads and shows a single rewarded video through TTAdSdk and exposes it as a RewardAd that
 * reports to a VideoAdListener. load queues a closure with AdLoader. The closure builds an AdSlot,
 * using the config's user id and a mediation slot that carries the ad's extra info, then requests
 * a reward video. On success it stores the ad in rewardAd and attaches interaction and download
 * listeners. Those listeners turn SDK events into tracker events, start and end tracker reports on
 * the PangolinAdData, and VideoAdListener calls; a valid reward produces onSuccess. show plays the
 * stored ad only when its mediation manager reports ready, and destroy releases that manager. Set
 * the listener before load.
 */
package com.pelrizo.support.ad.pangolin.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.RewardAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.callback.VideoAdListener;
import com.pelrizo.support.ad.base.schedule.AdLoader;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;
import com.pelrizo.support.ad.pangolin.wrapper.RewardAdWrapper;
import com.pelrizo.support.utils.utils.ActivityUtils;
import com.pelrizo.support.utils.utils.AndroidUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PangolinRewardAd implements RewardAd<PangolinAdData, TTRewardVideoAd> {

    /**
     * Written by the load-success callback even when the SDK passes null, and read by show, getValue
     * and release.
     */
    private TTRewardVideoAd rewardAd;
    private final PangolinAdData adInfo;
    private final Context context;

    /**
     * May stay null; every callback checks it first, so events then reach only the tracker.
     */
    private VideoAdListener listener;

    public PangolinRewardAd(@NonNull PangolinAdData adInfo, @NonNull Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    @Override
    public void validate(@NonNull final Function1<? super Boolean, Unit> result) {
        AdLoader.instance.loadAd(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                int screenWidth = AndroidUtils.getScreenWidth(context);
                int screenHeight = AndroidUtils.getScreenHeight(context);

                AdManager manager = AdManager.INSTANCE;

                AdEventTracker.track(
                        manager.getConfig().getContext(),
                        "bu_video_ads",
                        "开始请求头条_" + getAdInfo().getAdvertId()
                );

                // The user id comes from the configured provider at request time; a null id
                // becomes "0" so the slot always carries a value.
                String userId = manager.getConfig().getUserIdProvider().invoke();

                // The accepted image size is the full screen measured when the closure runs, for
                // example 1080 by 2340 on such a device. The extra info is passed twice: as media
                // extra and under the "pangle" key of the mediation slot.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(getAdInfo().getAdvertId())
                        .setOrientation(TTAdConstant.VERTICAL)
                        .setImageAcceptedSize(screenWidth, screenHeight)
                        .setMediaExtra(getAdInfo().getExtraInfo())
                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                .setExtraObject("pangle",
                                        getAdInfo().getExtraInfo())
                                .build())
                        .setUserID(userId == null ? "0" : userId)
                        .build();


                // Same contract as the other loaders: result(false) on SDK error or a null ad, and
                // result(true) only after all listeners are attached.
                TTAdSdk.getAdManager().createAdNative(getContext()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int i, String message) {
                        // The tracker label concatenates the raw message, so a null message prints
                        // as "null" there, while the listener receives "" instead.
                        AdEventTracker.track(
                                AdManager.INSTANCE.getConfig().getContext(),
                                "bu_video_ads",
                                "头条返回失败code:" + i + "_msg:" + message + "_" + getAdInfo().getAdvertId() + "_" + getAdInfo().getAdKey()
                        );

                        VideoAdListener l = listener;
                        if (l != null) {
                            l.onError(i, (message == null ? "" : message));
                        }

                        result.invoke(false);
                    }

                    // Cache notifications are ignored; readiness is signalled only through
                    // onRewardVideoAdLoad and later checked in show via the mediation manager.
                    @Override
                    public void onRewardVideoCached() {

                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // The field is assigned before the null check, so a null result also
                        // clears any ad kept from an earlier load.
                        rewardAd = ad;

                        if (ad != null) {

                            // The ad's interaction type is logged alongside the advert id so
                            // loaded ads can be grouped by how they respond to taps.
                            AdEventTracker.track(
                                    AdManager.INSTANCE.getConfig().getContext(),
                                    "ads_video_event",
                                    "头条_激励视频_" + ad.getInteractionType() + "_" + getAdInfo().getAdvertId()
                            );

                            AdEventTracker.track(
                                    AdManager.INSTANCE.getConfig().getContext(),
                                    "bu_video_ads",
                                    "头条返回成功_" + getAdInfo().getAdvertId()
                            );

                            // The wrapper wraps the field, which at this point holds the same
                            // object as ad; it is shared with the download listener and released
                            // on bar click.
                            RewardAdWrapper rewardAdWrapper = new RewardAdWrapper(rewardAd, getAdInfo().getAdvertId(), null, null, 12, null);

                            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    AdEventTracker.track(
                                            AdManager.INSTANCE.getConfig().getContext(),
                                            "bu_video_ads",
                                            "头条完成上报曝光_" + getAdInfo().getAdvertId()
                                    );
                                    // Start trackers are reported before the listener hears
                                    // onShow, so reporting happens even if the listener throws.
                                    getAdInfo().reportStartTrackers();
                                    VideoAdListener l = listener;
                                    if (l != null) {
                                        l.onShow();
                                    }
                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    AdEventTracker.track(
                                            AdManager.INSTANCE.getConfig().getContext(),
                                            "bu_video_ads",
                                            "头条视频内容点击_" + getAdInfo().getAdvertId()
                                    );

                                    // A bar click reports the end trackers, notifies the listener
                                    // and then releases the wrapper, so release comes after all
                                    // users of the click event.
                                    getAdInfo().reportEndTrackers();

                                    VideoAdListener l = listener;
                                    if (l != null) {
                                        l.onVideoBarClick();
                                    }
                                    rewardAdWrapper.release();
                                }

                                @Override
                                public void onAdClose() {
                                    AdEventTracker.track(
                                            AdManager.INSTANCE.getConfig().getContext(),
                                            "bu_video_ads",
                                            "头条点击关闭_" + getAdInfo().getAdvertId()
                                    );
                                    VideoAdListener l = listener;
                                    if (l != null) {
                                        // onClose hands the listener the PangolinAdData, letting
                                        // it tell which ad was closed.
                                        l.onClose(getAdInfo());
                                    }
                                }

                                @Override
                                public void onVideoComplete() {
                                    AdEventTracker.track(
                                            AdManager.INSTANCE.getConfig().getContext(),
                                            "bu_video_ads",
                                            "头条播放成功_" + getAdInfo().getAdvertId()
                                    );
                                    VideoAdListener l = listener;
                                    if (l != null) {
                                        l.onVideoComplete();
                                    }
                                }

                                @Override
                                public void onVideoError() {
                                    AdEventTracker.track(
                                            AdManager.INSTANCE.getConfig().getContext(),
                                            "bu_video_ads",
                                            "头条播放失败_" + getAdInfo().getAdvertId() + "_" + getAdInfo().getAdKey()
                                    );
                                    VideoAdListener l = listener;
                                    if (l != null) {
                                        // A playback error after a successful load reaches the
                                        // listener as onError(-1, "onVideoError"), so onError can
                                        // follow onLoaded.
                                        l.onError(-1, "onVideoError");
                                    }
                                }

                                // Reward verification is taken only from onRewardArrived; this
                                // older callback does nothing.
                                @Override
                                public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                                }

                                @Override
                                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                                    // Only a valid reward calls onSuccess; an invalid one is only
                                    // tracked. The reward type and extra bundle are not used.
                                    if (isRewardValid) {
                                        VideoAdListener l = listener;
                                        if (l != null) {
                                            l.onSuccess();
                                        }
                                        AdEventTracker.track(
                                                AdManager.INSTANCE.getConfig().getContext(),
                                                "bu_video_ads",
                                                "头条激励播放完成_" + getAdInfo().getAdvertId()
                                        );
                                    } else {
                                        AdEventTracker.track(
                                                AdManager.INSTANCE.getConfig().getContext(),
                                                "bu_video_ads",
                                                "头条激励播放未完成_" + getAdInfo().getAdvertId()
                                        );
                                    }
                                }

                                @Override
                                public void onSkippedVideo() {
                                    VideoAdListener l = listener;
                                    if (l != null) {
                                        l.onSkippedVideo();
                                    }
                                    AdEventTracker.track(
                                            AdManager.INSTANCE.getConfig().getContext(),
                                            "bu_video_ads",
                                            "头条激励跳过_" + getAdInfo().getAdvertId()
                                    );
                                }

                            });
                            ad.setDownloadListener(new RewardDownloadListener(rewardAdWrapper));

                            // Unlike the full-screen loader, only onLoaded is sent here, with the
                            // ad info, before result(true).
                            VideoAdListener l = listener;
                            if (l != null) {
                                l.onLoaded(getAdInfo());
                            }
                            result.invoke(true);

                        } else {
                            // A null ad on the success path is treated as a failure: onError(-1,
                            // "") and result(false).
                            VideoAdListener l = listener;
                            if (l != null) {
                                l.onError(-1, "");
                            }
                            result.invoke(false);
                        }
                    }

                });

                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void attach(@NonNull TimeoutGuard timeout) {
        // Lifecycle binding is delegated to the interface's default onResult with the given
        // timeout guard.
        RewardAd.DefaultImpls.onResult(this, timeout);
    }

    @Override
    public void release() {
        // The null checks make destroy do nothing before any load or after a load that returned no
        // ad.
        TTRewardVideoAd ad = this.rewardAd;
        if (ad != null) {
            MediationRewardManager manager =
                    ad.getMediationManager();
            if (manager != null) {
                manager.destroy();
            }
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public PangolinAdData getAd() {
        return adInfo;
    }

    public PangolinAdData getAdInfo() {
        return adInfo;
    }

    @Override
    public boolean isValid() {
        // Validity is decided by the interface's default isReady, not by checking rewardAd
        // directly here.
        return RewardAd.DefaultImpls.isReady(this);
    }

    @Override
    public TTRewardVideoAd getValue() {
        return rewardAd;
    }

    @Override
    public void setListener(@NonNull VideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(@NonNull Activity context) {
        // An invalid Activity makes show return silently, with no tracking and no onError.
        if (ActivityUtils.isActivityInvalid(context)) {
            return;
        }

        TTRewardVideoAd ttRewardVideoAd = rewardAd;
        Unit ignore = null;

        if (ttRewardVideoAd != null) {
            // Playing also requires the mediation manager to report ready, so a loaded but
            // not-ready ad falls through to the error branch below.
            if (ttRewardVideoAd.getMediationManager().isReady()) {
                ttRewardVideoAd.showRewardVideoAd(context);
                ignore = Unit.INSTANCE;
            }
        }

        // ignore stays null both when no ad was loaded and when it was not ready. Both cases are
        // tracked and reported as onError(-1, "播放异常").
        if (ignore == null) {
            AdEventTracker.track(
                    AdManager.INSTANCE.getConfig().getContext(),
                    "bu_video_ads",
                    "头条播放异常_" + getAdInfo().getAdvertId()
            );

            VideoAdListener l = listener;
            if (l != null) {
                l.onError(-1, "播放异常");
            }
        }
    }
}
