/*
 * Wraps a bid reward-video ad from GdtSdk behind the RewardAd contract. validate builds the SDK ad
 * with an inline listener, attaches server-side verification options, starts loading and stores
 * the ad. It then passes TRUE to the result callback from onADLoad and FALSE from onError. Each
 * SDK event is logged through AdEventTracker and relayed to an optional VideoAdListener set with
 * setListener. Clicks, exposure, request id and trans id are written back onto the shared
 * GdtBidAd. show, isValid and getValue all read the ad field that validate assigns, so validate
 * has to run first.
 */
package com.pelrizo.support.ad.gdt.adview;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.callback.VideoAdListener;
import com.pelrizo.support.ad.base.ads.RewardAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdSourceType;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.gdt.GdtSdk;
import com.pelrizo.support.ad.gdt.adapter.GdtRewardAd;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.ad.gdt.model.GdtAdInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.Map;

public final class GdtRewardVideoAd implements RewardAd<GdtBidAd, RewardVideoAD> {
    /**
     * May be null. Every callback checks it before use, and show does nothing at all when it is
     * null.
     */
    private VideoAdListener listener;
    /**
     * Stays null until validate has called loadAD. The click and reward callbacks read it through
     * the outer instance, and onReward checks it for null first.
     */
    private RewardVideoAD ad;
    private final GdtBidAd adInfo;
    private final Context context;

    public GdtRewardVideoAd(GdtBidAd adInfo, Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    @Override
    public void attach(TimeoutGuard guard) {
        // Delegates to RewardAd's default implementation, passing this and the guard.
        RewardAd.DefaultImpls.onResult(this, guard);
    }

    @Override
    public void validate(final Function1<? super Boolean, Unit> result) {
        AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_video_ads",
                "开始请求广点通_" + getAdInfo().getLocalId());
        GdtSdk sdk = GdtSdk.instance;
        Context context = getContext();
        String posId = getAdInfo().getPosId();
        RewardVideoADListener adListener = new RewardVideoADListener() {
            @Override
            public void onADClick() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_video_ads",
                        "广点通广告已点击_" + getAdInfo().getLocalId());
                getAdInfo().reportClicks();
                // The field is read when the callback fires, not when it is created, so a listener
                // set after validate still receives events.
                VideoAdListener listener = GdtRewardVideoAd.this.listener;
                if (listener != null) {
                    listener.onVideoBarClick();
                }
                // remaining constructor parameters take their default values
                new GdtRewardAd(GdtRewardVideoAd.this.ad, getAdInfo().getLocalId(), AdFormType.REWARD, AdSourceType.GDT).release();
            }

            @Override
            public void onADClose() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_video_ads",
                        "广点通广告已关闭_" + getAdInfo().getLocalId());
                VideoAdListener listener = GdtRewardVideoAd.this.listener;
                if (listener != null) {
                    listener.onClose(getAdInfo());
                }
            }

            @Override
            public void onADExpose() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_video_ads",
                        "广点通广告已曝光_" + getAdInfo().getLocalId());
                // Success is reported to the bid info on exposure, not in onADShow.
                getAdInfo().reportSuccess();
            }

            @Override
            public void onADLoad() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_video_ads",
                        "广点通广告数据加载成功_" + getAdInfo().getLocalId());
                VideoAdListener listener = GdtRewardVideoAd.this.listener;
                if (listener != null) {
                    listener.onLoaded(getAdInfo());
                }
                // The listener's onLoaded runs before the caller's result sees TRUE.
                result.invoke(Boolean.TRUE);
            }

            @Override
            public void onADShow() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_video_ads",
                        "广点通视频渲染成功_" + getAdInfo().getLocalId());
                VideoAdListener listener = GdtRewardVideoAd.this.listener;
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onError(AdError adError) {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_video_ads",
                        "广点通激励播放失败code:"
                                + (adError == null ? null : Integer.valueOf(adError.getErrorCode())) + "_msg:"
                                + (adError == null ? null : adError.getErrorMsg()) + "_"
                                + getAdInfo().getLocalId() + "_" + getAdInfo().getPosId());
                VideoAdListener listener = GdtRewardVideoAd.this.listener;
                if (listener != null) {
                    // A null error becomes code -1 with an empty message. A null message also
                    // becomes empty, so onError never receives a null message.
                    int code = adError == null ? -1 : adError.getErrorCode();
                    String message = "";
                    if (adError != null && adError.getErrorMsg() != null) {
                        message = adError.getErrorMsg();
                    }
                    listener.onError(code, message);
                }
                // Failure reaches result even when no listener is set.
                result.invoke(Boolean.FALSE);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // request_id comes from the SDK ad's extra info. A null ad, a null map or a
                // missing key leaves it null, and setRequestId is still called with that null.
                LiteAbstractAD rewardAd = GdtRewardVideoAd.this.ad;
                String requestId = null;
                Map<?, ?> extraInfo;
                Object value;
                if (rewardAd != null && (extraInfo = rewardAd.getExtraInfo()) != null
                        && (value = extraInfo.get("request_id")) != null) {
                    requestId = value.toString();
                }
                getAdInfo().setRequestId(requestId);
                String transId = null;
                // transId is read from the reward map. For example, a null map or one without that
                // key leads to setTransId(null).
                if (map != null) {
                    Object trans = map.get("transId");
                    if (trans != null) {
                        transId = trans.toString();
                    }
                }
                getAdInfo().setTransId(transId);
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_video_ads",
                        "广点通播放达到激励条件_" + getAdInfo().getLocalId());
                VideoAdListener listener = GdtRewardVideoAd.this.listener;
                if (listener != null) {
                    // onSuccess is the reward signal. It fires only after both ids have been
                    // stored on the bid info.
                    listener.onSuccess();
                }
            }

            @Override
            public void onVideoCached() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_video_ads",
                        "广点通视频文件加载成功_" + getAdInfo().getLocalId());
            }

            @Override
            public void onVideoComplete() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_video_ads",
                        "广点通视频播放结束_" + getAdInfo().getLocalId());
                VideoAdListener listener = GdtRewardVideoAd.this.listener;
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        };
        GdtAdInfo info = getAdInfo().getAdInfo();
        // The bid's tk is passed only when getAdInfo() holds a GdtAdInfo; otherwise null is
        // passed.
        RewardVideoAD ad = sdk.createRewardVideo(context, posId, adListener, true, info == null ? null : info.getTk());
        ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
        // The custom verification data is the bid's win-notice URL.
        builder.setCustomData(getAdInfo().getWinNoticeUrl());
        // a missing or blank user id is sent as "0"
        String uid = AdManager.instance.getConfig().getUserId().invoke();
        builder.setUserId(uid == null || StringsKt.isBlank(uid) ? "0" : uid);
        // The verification options are attached before loadAD is called.
        ad.setServerSideVerificationOptions(builder.build());
        ad.loadAD();
        // The ad is stored only after loading has started, so isValid, getValue and show see the
        // previous ad, or null, until this line runs.
        this.ad = ad;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public GdtBidAd getAdInfo() {
        return adInfo;
    }

    @Override
    public boolean isValid() {
        // A local copy keeps the null check and the isValid call on the same object.
        LiteAbstractAD ad = this.ad;
        return ad != null && ad.isValid();
    }

    @Override
    public RewardVideoAD getValue() {
        return ad;
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        RewardVideoAD ad = this.ad;
        VideoAdListener listener = this.listener;
        if (ad != null && listener != null) {
            if (ad.hasShown()) {
                listener.onError(-1, "此条广告已经展示过，请再次请求广告后进行广告展示！");
                return;
            }
            if (ad.isValid()) {
                ad.showAD(activity);
            } else {
                listener.onError(-1, "激励视频广告已过期，请再次请求广告后进行广告展示！");
            }
            return;
        }
        if (listener != null) {
            listener.onError(-1, "当前未请求广告");
        }
    }

    @Override
    public void release() {
    }

    @Override
    public GdtBidAd getAd() {
        return adInfo;
    }
}
