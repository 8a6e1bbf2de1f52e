/*
 * Wraps one full-screen video ad from TTAdSdk behind the InterstitialAd interface, so the scheduler can
 * load it, show it later and receive its events. load hands a request closure to AdLoader. That
 * closure builds an AdSlot from the PangolinAdData, asks the SDK for a full-screen video and, on
 * success, stores the ad in fullScreenAd and attaches interaction and download listeners that
 * forward to the AdEventListener and the event tracker. show works only after a successful load,
 * because it reads fullScreenAd. Call setListener before load: callbacks read the field when they
 * fire and skip the listener if it is still null.
 */
package com.pelrizo.support.ad.pangolin.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.InterstitialAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.callback.AdEventListener;
import com.pelrizo.support.ad.base.schedule.AdLoader;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdSourceType;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;
import com.pelrizo.support.ad.pangolin.wrapper.FullScreenAdWrapper;
import com.pelrizo.support.utils.utils.ActivityUtils;
import com.pelrizo.support.utils.utils.AndroidUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PangolinInterstitialAd implements InterstitialAd<PangolinAdData, TTFullScreenVideoAd> {

    private final PangolinAdData adInfo;
    private final Context context;

    /**
     * Set only by the SDK's load-success callback and read by show; it stays null until then, so
     * show before load reports an error instead of displaying anything.
     */
    private TTFullScreenVideoAd fullScreenAd;

    /**
     * May stay null; every callback checks it first, so events then reach only the tracker.
     */
    private AdEventListener listener;

    public PangolinInterstitialAd(@NonNull PangolinAdData adInfo, @NonNull Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    /** The form the material of the advertised app is noted under. */
    private AdFormType formType = AdFormType.INTERSTITIAL;

    PangolinInterstitialAd(@NonNull PangolinAdData adInfo, @NonNull Context context, @NonNull AdFormType formType) {
        this(adInfo, context);
        this.formType = formType;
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
    public TTFullScreenVideoAd getValue() {
        return fullScreenAd;
    }

    @Override
    public boolean isValid() {
        return AdComponent.Defaults.defaultIsValid(this);
    }

    @Override
    public void setListener(@NonNull AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void validate(@NonNull final Function1<? super Boolean, Unit> result) {
        // AdLoader decides when the closure runs, so load returns at once and the outcome arrives
        // only through result. The error path calls result with false; the success path calls it
        // with true after all listeners are attached.
        AdLoader.instance.loadAd(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                int screenWidth = AndroidUtils.getScreenWidth(context);
                int screenHeight = AndroidUtils.getScreenHeight(context);

                // Every tracker label ends with the advert id, so events from different ad
                // placements can be told apart in the same event category.
                AdEventTracker.track(
                        AdManager.INSTANCE.getConfig().getContext(),
                        "bu_video_ads",
                        "开始头条插屏_" + getAdInfo().getAdvertId()
                );
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(getAdInfo().getAdvertId())
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(500, 500)
                        .setUserID("")// 设置用户ID
                        .setMediaExtra(getAdInfo().getExtraInfo())
                        .setOrientation(TTAdConstant.VERTICAL)// 必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                        .build();

                // The SDK native object is created from the constructor's context, not from the
                // Activity later passed to show.
                TTAdSdk.getAdManager().createAdNative(getContext()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // The listener is copied into a local so the null check and the call use
                        // the same reference; a null message is replaced by "" so the listener
                        // never receives null.
                        AdEventListener l = PangolinInterstitialAd.this.listener;
                        if (l != null) {
                            l.onError(code, (message == null ? "" : message));
                        }

                        AdEventTracker.track(
                                AdManager.INSTANCE.getConfig().getContext(),
                                "bu_video_ads",
                                "头条插屏视频返回失败code:" + code + "msg:" + (message == null ? "" : message) + "_" + getAdInfo().getAdvertId() + "_" + getAdInfo().getAdKey()
                        );

                        // result is invoked last, after the listener and the tracker have both
                        // seen the failure.
                        result.invoke(false);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        // Stored before the listeners are attached, so show can use the ad as soon
                        // as result(true) has been delivered.
                        fullScreenAd = ad;
                        // 页面请求到数据，把ad对象传给容器。
                        FullScreenAdWrapper wrapper = new FullScreenAdWrapper(ad, getAdInfo().getAdvertId(), formType, AdSourceType.PANGlE);

                        AdEventTracker.track(
                                AdManager.INSTANCE.getConfig().getContext(),
                                "bu_video_ads",
                                "头条插屏返回成功_" + getAdInfo().getAdvertId()
                        );
                        // The download listener gets the same wrapper that a bar click later
                        // saves, so download and click handling share one wrapper instance.
                        ad.setDownloadListener(new FullScreenDownloadListener(wrapper));
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                AdEventTracker.track(
                                        AdManager.INSTANCE.getConfig().getContext(),
                                        "ads_video_event",
                                        "头条_插屏视频_曝光_" + getAdInfo().getAdvertId()
                                );
                                AdEventListener l = listener;
                                if (l != null) {
                                    l.onShow();
                                }

                                getAdInfo().reportStartTrackers();
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                AdEventTracker.track(
                                        AdManager.INSTANCE.getConfig().getContext(),
                                        "ads_video_event",
                                        "头条_插屏视频_点击_" + getAdInfo().getAdvertId()
                                );
                                AdEventListener l = listener;
                                if (l != null) {
                                    l.onClick();
                                }

                                // A bar click reports the end trackers and then saves the
                                // wrapper; start trackers are reported earlier, in onAdShow.
                                getAdInfo().reportEndTrackers();

                                wrapper.saveAdInfo();
                            }

                            @Override
                            public void onAdClose() {
                                AdEventTracker.track(
                                        AdManager.INSTANCE.getConfig().getContext(),
                                        "ads_video_event",
                                        "头条_插屏视频_关闭_" + getAdInfo().getAdvertId()
                                );
                                AdEventListener l = listener;
                                if (l != null) {
                                    l.onClose();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                AdEventTracker.track(
                                        AdManager.INSTANCE.getConfig().getContext(),
                                        "ads_video_event",
                                        "头条_插屏视频_播放完成_" + getAdInfo().getAdvertId()
                                );
                            }

                            @Override
                            public void onSkippedVideo() {
                                AdEventTracker.track(
                                        AdManager.INSTANCE.getConfig().getContext(),
                                        "ads_video_event",
                                        "头条_插屏视频_跳过_" + getAdInfo().getAdvertId()
                                );
                            }
                        });

                        // onLoaded and onRenderSuccess fire back to back here, with no separate
                        // render step in between. The field is reread before the second call in
                        // case onLoaded changed it.
                        AdEventListener l = listener;
                        if (l != null) {
                            l.onLoaded();
                        }
                        l = listener;
                        if (l != null) {
                            l.onRenderSuccess();
                        }

                        // true is reported only after every listener is in place, so an immediate
                        // show after this call already has its callbacks wired.
                        result.invoke(true);
                    }

                    // Cache notifications are ignored; readiness is signalled only through
                    // onFullScreenVideoAdLoad.
                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

                    }
                });

                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void show(@NonNull Activity context) {
        // An invalid Activity makes show return silently, without calling onError, unlike the
        // no-ad case below.
        if (ActivityUtils.isActivityInvalid(context)) {
            return;
        }

        TTFullScreenVideoAd ttFullScreenVideoAd = this.fullScreenAd;
        // ignore stays null only when no ad was loaded, and that case is turned into onError(-1,
        // "").
        Unit ignore = null;
        if (ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(context);
            ignore = Unit.INSTANCE;
        }

        if (ignore == null) {
            AdEventListener l = listener;
            if (l != null) {
                l.onError(-1, "");
            }
        }
    }

    @Override
    public void attach(@NonNull TimeoutGuard timeout) {
        // Lifecycle binding is delegated to the interface's default onResult with the given
        // timeout guard.
        InterstitialAd.DefaultImpls.onResult(this, timeout);
    }

    @Override
    public void release() {

    }
}
