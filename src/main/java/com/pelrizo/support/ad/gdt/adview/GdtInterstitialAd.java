/*
 * Loads and shows a full-screen interstitial from the GDT SDK for one bid, relaying SDK events to
 * an optional AdListener and to event tracking. validate creates the UnifiedInterstitialAD with
 * the bid token, sets video options and starts the load. The result callback gets true only after
 * rendering succeeds, and false on render failure or no fill. show then displays the loaded ad on
 * a live activity, and release destroys it. The listener is read inside each SDK callback, so
 * setting it with setListener or setAdListener works at any point before the events fire.
 */
package com.pelrizo.support.ad.gdt.adview;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.callback.AdListener;
import com.pelrizo.support.ad.base.callback.ErrorCode;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.ads.FullScreenAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.gdt.GdtSdk;
import com.pelrizo.support.ad.gdt.adapter.GdtInfoAdapter;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.utils.utils.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 广点通全屏
 * @Name GdtInterstitialAd
 */
public final class GdtInterstitialAd implements FullScreenAd<GdtBidAd, UnifiedInterstitialAD> {
    private final GdtBidAd adInfo;
    private final Activity activity;
    /**
     * Null until validate runs, and replaced by each later call to validate.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Optional; every callback checks it for null before calling it.
     */
    private AdListener listener;

    public GdtInterstitialAd(GdtBidAd adInfo, Activity context) {
        Intrinsics.checkNotNullParameter(adInfo,"adInfo");
        Intrinsics.checkNotNullParameter(context,"context");
        this.adInfo = adInfo;
        this.activity = context;
    }

    @Override
    public void attach(TimeoutGuard timeoutGuard) {
        FullScreenAd.DefaultImpls.onResult(this, timeoutGuard);
    }

    @Override
    public Activity getContext() {
        return activity;
    }

    @Override
    public GdtBidAd getAd() {
        return adInfo;
    }

    @Override
    public void release() {
        // Does nothing before validate has created the ad.
        if (this.interstitialAd != null) this.interstitialAd.destroy();
    }

    public void setAdListener(AdListener listener) {
        Intrinsics.checkNotNullParameter(listener,"listener");
        this.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity,"activity");
        // Returns silently when ActivityUtils reports the activity invalid or when validate has
        // not created the ad yet; nothing tells the caller that nothing was shown.
        if (ActivityUtils.isInvalid(activity)) return;
        if (interstitialAd != null) interstitialAd.showFullScreenAD(activity);
    }

    @Override
    public void validate(Function1<? super Boolean, Unit> result) {
        Intrinsics.checkNotNullParameter(result,"result");
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_video_ads", Intrinsics.stringPlus("开始广点通全屏_", getAd().getPlacement()));
        // Outcome mapping: onRenderFail and onNoAD give false, and onRenderSuccess gives true.
        // onADReceive only tells the listener that the ad arrived, so validation waits for
        // rendering. The bid token is passed when bid info exists, otherwise null.
        this.interstitialAd = GdtSdk.instance.createInterstitialAd(getContext(), getAd().getPosId(), new UnifiedInterstitialADListener() {
            @Override
            public void onRenderFail() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_video_event", "广点通_全屏视频_渲染失败_" + getAd().getPlacement());
                // A render failure reaches the listener as ErrorCode.RenderFail before the result
                // callback gets false.
                if (listener != null)
                    listener.onError(ErrorCode.RenderFail.getCode(), ErrorCode.RenderFail.getMessage());
                result.invoke(false);
            }

            @Override
            public void onRenderSuccess() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_video_event", "广点通_全屏视频_渲染成功_" + getAd().getPlacement());
                if (listener != null) {
                    // The listener hears of the render before the result callback, so it sees the
                    // ready ad first.
                    listener.onRenderSuccess();
                }
                result.invoke(true);
            }

            @Override
            public void onADReceive() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_video_ads", Intrinsics.stringPlus("广点通全屏返回成功_", getAd().getPlacement()));
                // Skips onLoaded when the owning activity is no longer valid; the event is still
                // tracked before this check.
                if (ActivityUtils.isInvalid(getContext())) return;
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_video_event", "广点通_全屏视频_缓存成功_" + getAd().getPlacement());
            }

            @Override
            public void onNoAD(AdError adError) {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_video_ads", "广点通全屏视频返回失败code:" + (adError != null ? adError.getErrorCode() : null) + "msg:" + (adError != null ? adError.getErrorMsg() : null) + "_" + getAd().getPlacement() + "_" + getAd().getPosId());
                // A null adError becomes code -1 with an empty message, and a null message alone
                // also becomes an empty string.
                if (listener != null)
                    listener.onError(adError != null ? adError.getErrorCode() : -1, adError != null && adError.getErrorMsg() != null ? adError.getErrorMsg() : "");
                result.invoke(false);
            }

            @Override
            public void onADOpened() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_video_event", "广点通_全屏视频_展开_" + getAd().getPlacement());
            }

            @Override
            public void onADExposure() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_video_event", "广点通_全屏视频_曝光_" + getAd().getPlacement());
                // Success is reported to the bid ad at exposure, and onShow follows.
                getAd().reportSuccess();
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onADClosed() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_video_event", "广点通_全屏视频_关闭_" + getAd().getPlacement());
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onADLeftApplication() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_video_event", "广点通_全屏视频_离开_" + getAd().getPlacement());
            }

            @Override
            public void onADClicked() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_video_event", "广点通_全屏视频_点击_" + getAd().getPlacement());
                // The click is reported to the bid ad before the adapter call and before the
                // listener's onClick.
                getAd().reportClicks();
                new GdtInfoAdapter(interstitialAd, getAd().getPlacement(), AdFormType.FULL,null,8, null).release();
                if (listener != null) {
                    listener.onClick();
                }
            }
        }, getAd().getBidInfo() != null ? getAd().getBidInfo().getTk() : null);
        // Auto-play muted is turned off, so videos start with sound; the option is set before
        // loadFullScreenAD so it is in place for this load.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build();
        if (interstitialAd != null) interstitialAd.setVideoOption(videoOption);
        if (interstitialAd != null) interstitialAd.loadFullScreenAD();
    }

    @Override
    public UnifiedInterstitialAD getValue() {
        return interstitialAd;
    }

    @Override
    public boolean isValid() {
        return AdComponent.Defaults.defaultIsValid(this);
    }

    @Override
    public void setListener(AdListener listener) {
        // Interface entry point; behaves the same as setAdListener, including its non-null check.
        setAdListener(listener);
    }
}
