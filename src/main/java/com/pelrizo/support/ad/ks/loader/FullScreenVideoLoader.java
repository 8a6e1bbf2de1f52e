/*
 * Loads and shows a full-screen video ad through KsAdSDK for one KsAdData entry. validate builds a
 * KsScene from the entry's position id and asks the SDK load manager for an ad. It keeps the first
 * returned ad in fullScreenVideoAd and reports the outcome both to the Function1 result callback
 * and to the optional AdListener. show can display something only after validate has stored an ad.
 * setListener must be called before loading for the listener to see load and playback events, and
 * each SDK event is also logged through AdEventTracker with the ad key appended.
 */
package com.pelrizo.support.ad.ks.loader;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.callback.AdListener;
import com.pelrizo.support.ad.base.ads.FullScreenAd;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.ks.adapter.KsFullScreenAdWrapper;
import com.pelrizo.support.ad.ks.provider.KsAdData;
import com.pelrizo.support.utils.utils.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FullScreenVideoLoader implements FullScreenAd<KsAdData, KsFullScreenVideoAd> {
    private final KsAdData adInfo;
    private final Context context;
    /**
     * Optional receiver of load and playback events. Each SDK callback reads this field into a
     * local at event time and skips the call when it is null, so events that arrive before
     * setListener are dropped.
     */
    private AdListener listener;
    /**
     * Stays null until onFullScreenVideoAdLoad receives a non-empty list; getValue returns it and
     * show checks it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    /**
     * 创建FullScreenVideoLoader实例
     *
     * @param adInfo  广告数据
     * @param context Android上下文
     */
    public FullScreenVideoLoader(KsAdData adInfo, Context context) {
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
        FullScreenAd.DefaultImpls.onResult(this, guard);
    }

    /**
     * 加载广告
     *
     * @param result 加载结果回调
     */
    @Override
    public void validate(final Function1<? super Boolean, Unit> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        final Function1<? super Boolean, Unit> callback = result;
        // Logs the start of a load under the bu_video_ads category, with the ad key appended to
        // the label.
        AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_video_ads",
                Intrinsics.stringPlus("开始快手全屏_", getAd().getAdKey())
        );


        final FullScreenVideoLoader loader = this;
        // Long.parseLong throws NumberFormatException when the position id is not a decimal long.
        // For example, "12345" builds a scene for position 12345, while "" or "abc" fails before
        // any request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(getAd().getPosId())).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // If the SDK has no load manager, the method returns here without invoking the callback or
        // the listener.
        if (loadManager == null) return;

        loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            public void onError(int code, String msg) {
                AdListener listener = FullScreenVideoLoader.this.listener;
                if (listener != null) {
                    // A null SDK message is passed on as an empty string, so the listener always
                    // receives non-null text.
                    listener.onError(code, msg == null ? "" : msg);
                }

                AdEventTracker.track(
                        AdManager.instance.getConfig().getAppInfo(),
                        "bu_video_ads",
                        "快手全屏视频返回失败code:" + code + "_msg:" + msg + "_" + loader.getAd().getAdKey()
                );

                // The caller learns of the failure only after the listener has been told and the
                // event has been logged.
                callback.invoke(false);
            }

            // Left empty; all handling of a successful request happens in onFullScreenVideoAdLoad.
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {
            }

            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                // A null or empty list is treated as a load failure, with code -1 for the listener
                // and false for the callback.
                if (adList == null || adList.isEmpty()) {
                    AdListener listener = FullScreenVideoLoader.this.listener;
                    if (listener != null) {
                        listener.onError(-1, "返回为空");
                    }

                    AdEventTracker.track(
                            AdManager.instance.getConfig().getAppInfo(),
                            "bu_video_ads",
                            Intrinsics.stringPlus("快手_全屏视频_返回为空_", loader.getAd().getAdKey())
                    );
                    callback.invoke(false);
                    return;
                }else{
                    // Only the first ad is kept; any further ads in the list are ignored.
                    FullScreenVideoLoader.this.fullScreenVideoAd = adList.get(0);
                }

                AdEventTracker.track(
                        AdManager.instance.getConfig().getAppInfo(),
                        "bu_video_ads",
                        Intrinsics.stringPlus("快手全屏返回成功_", loader.getAd().getAdKey())
                );
                // The wrapper is created around the same first ad and is only used to call release
                // when that ad is clicked.
                final KsFullScreenAdWrapper adWrapper  = new KsFullScreenAdWrapper(adList.get(0), loader.getAd().getAdKey(), null, null, 12, null);

                // The interaction listener is attached before onLoaded and the true result go out.
                // This way it is already in place when the caller reacts by calling show.
                adList.get(0).setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    public void onAdClicked() {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "bu_video_ads",
                                Intrinsics.stringPlus("快手_全屏视频_点击_", loader.getAd().getAdKey())
                        );
                        // On a click, the listener's onClick runs first, then startCus on the ad
                        // data, and finally the wrapper is released.
                        AdListener listener = FullScreenVideoLoader.this.listener;
                        if (listener != null) {
                            listener.onClick();
                        }
                        loader.getAd().startCus();
                        adWrapper.release();
                    }

                    // Skip, play-end and play-start events are logged under ads_video_event, not
                    // bu_video_ads. Skip and play-end reach no listener.
                    public void onSkippedVideo() {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "ads_video_event",
                                Intrinsics.stringPlus("快手_全屏视频_跳过_", loader.getAd().getAdKey())
                        );
                    }

                    public void onPageDismiss() {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "bu_video_ads",
                                Intrinsics.stringPlus("快手_全屏视频_关闭_", loader.getAd().getAdKey())
                        );
                        AdListener listener = FullScreenVideoLoader.this.listener;
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    // A playback error passes code1 as the listener's code and code2 as its text,
                    // so code1=3 and code2=7 give onError(3, "7"). It then invokes the result
                    // callback from validate with false.
                    public void onVideoPlayError(int code1, int code2) {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "bu_video_ads",
                                "快手全屏视频播放失败code1:" + code1 + "_code2:" + code2
                        );
                        AdListener listener = FullScreenVideoLoader.this.listener;
                        if (listener != null) {
                            listener.onError(code1, String.valueOf(code2));
                        }
                        callback.invoke(false);
                    }

                    public void onVideoPlayEnd() {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "ads_video_event",
                                Intrinsics.stringPlus("快手_全屏视频_播放完成_", loader.getAd().getAdKey())
                        );
                    }

                    public void onVideoPlayStart() {
                        AdEventTracker.track(
                                AdManager.instance.getConfig().getAppInfo(),
                                "ads_video_event",
                                Intrinsics.stringPlus("快手_全屏视频_曝光_", loader.getAd().getAdKey())
                        );
                        // Exposure notifies onShow before startSus is called on the ad data.
                        AdListener listener = FullScreenVideoLoader.this.listener;
                        if (listener != null) {
                            listener.onShow();
                        }
                        loader.getAd().startSus();
                    }
                });

                // On success the listener gets onLoaded and then onRenderSuccess, and only
                // afterwards does the result callback receive true.
                AdListener listener = FullScreenVideoLoader.this.listener;
                if (listener != null) {
                    listener.onLoaded();
                }
                listener = FullScreenVideoLoader.this.listener;
                if (listener != null) {
                    listener.onRenderSuccess();
                }
                callback.invoke(true);
            }
        });
    }

    /**
     * 获取Android上下文
     *
     * @return Android上下文
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * 获取广告数据
     *
     * @return 广告数据
     */
    public KsAdData getAd() {
        return this.adInfo;
    }

    public void release() {
    }

    @Override
    public boolean isValid() {
        return AdComponent.Defaults.defaultIsValid(this);
    }

    @Override
    public KsFullScreenVideoAd getValue() {
        return fullScreenVideoAd;
    }

    /**
     * 设置广告事件监听器
     *
     * @param adListener 广告事件监听器
     */
    @Override
    public void setListener(AdListener adListener) {
        Intrinsics.checkNotNullParameter(adListener, "listener");
        // Replaces any earlier listener. Because the SDK callbacks read the field when each event
        // fires, a later call still redirects events from an ad that is already loaded.
        listener = adListener;
    }

    /**
     * 展示广告
     *
     * @param activity 当前Activity
     */
    @Override
    public void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Returns without notifying anyone when the activity is already destroyed or no ad has
        // been loaded yet.
        if (ActivityUtils.isActivityDestroyed(activity)|| fullScreenVideoAd==null) {
            return;
        }
        fullScreenVideoAd.showFullScreenVideoAd(activity, null);
    }
}
