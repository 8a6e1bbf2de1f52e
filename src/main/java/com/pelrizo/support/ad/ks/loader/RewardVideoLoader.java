/*
 * Loads and shows a rewarded video ad through KsAdSDK for one KsAdData entry. validate builds a
 * KsScene from the entry's position id and attaches a user id and the entry's extra data for the
 * SDK's reward callback. It then requests an ad and keeps the first one in rewardVideoAd. Load
 * results go to the Function1 callback and to the optional VideoAdListener. Later playback and
 * reward events go only to the listener, except a playback error, which also invokes the callback
 * with false. show needs a stored ad and otherwise reports an error to the listener, and SDK
 * events are logged through AdEventTracker.
 */
package com.pelrizo.support.ad.ks.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.callback.VideoAdListener;
import com.pelrizo.support.ad.base.ads.RewardAd;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdSourceType;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.ks.adapter.KsRewardVideoAdAdapter;
import com.pelrizo.support.ad.ks.provider.KsAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RewardVideoLoader implements RewardAd<KsAdData, KsRewardVideoAd> {
    private final KsAdData adInfo;
    private final Context context;
    /**
     * Optional receiver of load, playback and reward events. Each SDK callback reads it at event
     * time and skips the call when it is null.
     */
    private VideoAdListener listener;
    /**
     * Stays null until onRewardVideoAdLoad receives a non-empty list; show and getValue depend on
     * it.
     */
    private KsRewardVideoAd rewardVideoAd;

    public RewardVideoLoader(KsAdData adInfo, Context context) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        Intrinsics.checkNotNullParameter(context, "context");
        this.adInfo = adInfo;
        this.context = context;
    }

    /**
     * 使用接口的默认实现
     */
    @Override
    public void attach(TimeoutGuard guard) {
        RewardAd.DefaultImpls.onResult(this, guard);
    }

    public void validate(final Function1<? super Boolean, Unit> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        final Function1<? super Boolean, Unit> callback = result;
        // Logs the start of the request under bu_video_ads with the ad key appended.
        AdEventTracker.track(
                AdManager.instance.getConfig().getAppInfo(),
                "bu_video_ads",
                Intrinsics.stringPlus("开始请求快手_", getAd().getAdKey())
        );
        final RewardVideoLoader loader = this;


        // Long.parseLong throws NumberFormatException for a position id that is not a decimal
        // long, so such an entry fails before the request is sent.
        KsScene scene = new KsScene.Builder(Long.parseLong(getAd().getPosId())).build();
        // LinkedHashMap keeps the two entries in insertion order: thirdUserId first, then
        // extraData.
        Map<String, String> map = new LinkedHashMap();
        String userId = AdManager.instance.getConfig().getUserIdProvider().invoke();
        // A null or blank user id, such as "" or "   ", is sent as "0", while "u42" is sent
        // unchanged. The provider is invoked on every load, so the current user is used each time.
        map.put("thirdUserId", userId != null && !StringsKt.isBlank(userId) ? userId : "0");
        map.put("extraData", getAd().getExtraData());
        // The map is set on the scene before loadRewardVideoAd, so it travels with this request.
        scene.setRewardCallbackExtraData(map);

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // If the SDK has no load manager, the method returns here without invoking the callback or
        // the listener.
        if (loadManager == null) return;
        loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            public void onError(int code, String msg) {
                // Throws if the SDK passes a null msg, before anything is logged or reported.
                Intrinsics.checkNotNullParameter(msg, "msg");
                AdEventTracker.track(
                        AdManager.instance.getConfig().getAppInfo(),
                        "bu_video_ads",
                        "快手返回失败code:" + code + "_msg:" + msg + "_" + loader.getAd().getAdKey() + "_" + loader.getAd().getPosId()
                );
                // On failure the event is logged with both the ad key and position id, then the
                // listener is told, then the callback receives false.
                VideoAdListener listener = RewardVideoLoader.this.listener;
                if (listener != null) {
                    listener.onError(code, msg);
                }
                callback.invoke(false);
            }

            // Left empty; the successful result is handled in onRewardVideoAdLoad.
            public void onRewardVideoResult(List<KsRewardVideoAd> adList) {
            }


            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                // A null or empty list gives the listener error -1 with an empty message and the
                // callback false. Unlike onError, this path logs nothing.
                if (adList == null || adList.isEmpty()) {
                    VideoAdListener videoAdListener = RewardVideoLoader.this.listener;
                    if (videoAdListener != null) {
                        videoAdListener.onError(-1, "");
                    }
                    callback.invoke(false);
                    return;
                }

                AdEventTracker.track(
                        AdManager.instance.getConfig().getAppInfo(),
                        "bu_video_ads",
                        Intrinsics.stringPlus("快手返回成功_", loader.getAd().getAdKey())
                );

                // Only the first ad is kept, and it is stored before the interaction listener is
                // attached.
                RewardVideoLoader.this.rewardVideoAd = adList.get(0);
                // The adapter wraps the same first ad and is only used to call release when that
                // ad is clicked.
                final KsRewardVideoAdAdapter adapter = new KsRewardVideoAdAdapter(adList.get(0), loader.getAd().getAdKey(), AdFormType.REWARD, AdSourceType.KS);
                adList.get(0).setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    // Extra-reward and step-verify callbacks are accepted but do nothing.
                    public void onExtraRewardVerify(int taskType) {
                    }

                    public void onAdClicked() {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "bu_video_ads",
                                Intrinsics.stringPlus("快手视频内容点击_", loader.getAd().getAdKey())
                        );
                        // A click runs startCus on the ad data, then onVideoBarClick on the
                        // listener, then releases the adapter, in that order.
                        loader.getAd().startCus();
                        VideoAdListener videoAdListener = RewardVideoLoader.this.listener;
                        if (videoAdListener != null) {
                            videoAdListener.onVideoBarClick();
                        }
                        adapter.release();
                    }

                    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                    }

                    // A skip reaches the listener as onSkippedVideo; the skipped duration is not
                    // passed on.
                    public void onVideoSkipToEnd(long skipTimeMills) {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "bu_video_ads",
                                Intrinsics.stringPlus("快手激励跳过_", loader.getAd().getAdKey())
                        );
                        VideoAdListener videoAdListener = RewardVideoLoader.this.listener;
                        if (videoAdListener != null) {
                            videoAdListener.onSkippedVideo();
                        }
                    }

                    public void onVideoPlayError(int code1, int code2) {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "bu_video_ads",
                                "快手播放失败_code:" + code1 + "_msg:" + code2 + "_" + loader.getAd().getAdKey() + "_" + loader.getAd().getPosId()
                        );
                        // code1 becomes the listener's error code and code2 its text, so code1=3
                        // and code2=7 give onError(3, "7"). The result callback from validate is
                        // then invoked with false.
                        VideoAdListener videoAdListener = RewardVideoLoader.this.listener;
                        if (videoAdListener != null) {
                            videoAdListener.onError(code1, String.valueOf(code2));
                        }
                        callback.invoke(false);
                    }

                    public void onVideoPlayEnd() {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "bu_video_ads",
                                Intrinsics.stringPlus("快手播放成功_", loader.getAd().getAdKey())
                        );
                        // The end of playback yields only onVideoComplete. The reward itself is
                        // signalled separately through onRewardVerify.
                        VideoAdListener videoAdListener = RewardVideoLoader.this.listener;
                        if (videoAdListener != null) {
                            videoAdListener.onVideoComplete();
                        }
                    }

                    public void onVideoPlayStart() {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "bu_video_ads",
                                Intrinsics.stringPlus("快手开始播放_", loader.getAd().getAdKey())
                        );
                        // Unlike the full-screen loader, startSus runs before the listener's
                        // onShow.
                        loader.getAd().startSus();
                        VideoAdListener videoAdListener = RewardVideoLoader.this.listener;
                        if (videoAdListener != null) {
                            videoAdListener.onShow();
                        }
                    }

                    public void onPageDismiss() {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "bu_video_ads",
                                Intrinsics.stringPlus("快手点击关闭_", loader.getAd().getAdKey())
                        );
                        VideoAdListener videoAdListener = RewardVideoLoader.this.listener;
                        if (videoAdListener != null) {
                            // The listener's onClose receives the ad data so it can tell which
                            // entry was closed.
                            videoAdListener.onClose(loader.getAd());
                        }
                    }

                    public void onRewardVerify() {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "bu_video_ads",
                                Intrinsics.stringPlus("快手激励播放完成_", loader.getAd().getAdKey())
                        );
                        VideoAdListener videoAdListener = RewardVideoLoader.this.listener;
                        if (videoAdListener != null) {
                            // Reward verification is the only path that calls the listener's
                            // onSuccess.
                            videoAdListener.onSuccess();
                        }

                    }
                });

                // The listener gets onLoaded with the ad data before the callback receives true.
                VideoAdListener videoAdListener = RewardVideoLoader.this.listener;
                if (videoAdListener != null) {
                    videoAdListener.onLoaded(loader.getAd());
                }

                callback.invoke(true);
            }
        });
    }


    public Context getContext() {
        return this.context;
    }


    public KsAdData getAd() {
        return this.adInfo;
    }

    /**
     * 使用接口的默认实现
     */
    @Override
    public boolean isValid() {
        // Delegates readiness to the RewardAd interface default, passing this loader.
        return RewardAd.DefaultImpls.isReady(this);
    }

    public void release() {
    }

    public KsRewardVideoAd getValue() {
        return this.rewardVideoAd;
    }


    public void setListener(VideoAdListener videoAdListener) {
        Intrinsics.checkNotNullParameter(videoAdListener, "listener");
        // Replaces any earlier listener. SDK callbacks read the field when each event fires, so
        // the new listener also gets events from an ad that is already loaded.
        listener = videoAdListener;
    }

    public void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A loaded ad is shown on the given activity and the method returns.
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity, null);
            return;
        }
        VideoAdListener listener2 = listener;
        if (listener2 != null) {
            // Without a loaded ad, the listener receives error -1 with an empty message.
            listener2.onError(-1, "");
        }
    }

}
