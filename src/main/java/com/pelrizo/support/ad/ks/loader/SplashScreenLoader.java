/*
 * Loads a splash-screen ad through KsAdSDK for one KsAdData entry and places its view into the
 * given container. validate builds a KsScene from the entry's position id, requests the ad and
 * stores it in splashScreenAd. It reports true to the Function1 callback, then builds the ad view
 * with an interaction listener and swaps it into the container. There is no listener field:
 * outcomes go to the callback, to the skipAction passed to the constructor, and to AdEventTracker
 * under the bu_splash category. skipAction runs both when the user skips and when the ad finishes
 * showing.
 */
package com.pelrizo.support.ad.ks.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.SplashAd;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdSourceType;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.ks.adapter.KsSplashAdWrapper;
import com.pelrizo.support.ad.ks.provider.KsAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SplashScreenLoader implements SplashAd<KsAdData, KsSplashScreenAd> {
    private final KsAdData adInfo;
    private final Context context;
    /**
     * Set when the SDK delivers an ad; getValue returns it.
     */
    private KsSplashScreenAd splashScreenAd;
    /**
     * Receives the ad view. Its own Context, not the context field, is used to build that view.
     */
    private final ViewGroup container;
    /**
     * Invoked from onSkippedAd and onAdShowEnd, so the caller gets one hook for both ways the
     * splash can end.
     */
    private final Function0<Unit> skipAction;

    /**
     * 创建SplashScreenLoader实例
     *
     * @param container 开屏广告容器
     * @param adInfo    广告数据
     * @param context   Android上下文
     */
    public SplashScreenLoader(
            ViewGroup container,
            KsAdData adInfo,
            IntPair size,
            Context context,
            Function0<Unit> skip
    ) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(skip, "skipAction");
        this.container = container;
        this.adInfo = adInfo;
        this.context = context;
        this.skipAction = skip;
    }

    /**
     * 使用接口的默认实现
     */
    @Override
    public void attach(TimeoutGuard guard) {
        SplashAd.DefaultImpls.onResult(this, guard);
    }

    /**
     * 加载广告
     *
     * @param result 加载结果回调
     */
    @Override
    public void validate(Function1<? super Boolean, Unit> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        final Function1<? super Boolean, Unit> callback = result;
        final SplashScreenLoader loader = SplashScreenLoader.this;
        // Logs the start of the request under bu_splash with the ad key appended.
        AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash",
                Intrinsics.stringPlus("快手需要请求_", this.getAd().getAdKey())
        );

        // Long.parseLong throws NumberFormatException when the position id is not a decimal long,
        // so such an entry fails before any request.
        KsScene scene = new KsScene.Builder(Long.parseLong(getAd().getPosId())).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // If the SDK has no load manager, the method returns here without invoking the callback.
        if (loadManager == null) return;
        loadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            // The reported ad count is ignored; only onSplashScreenAdLoad and onError decide the
            // result.
            public void onRequestResult(int adNumber) {
            }

            public void onError(int code, String msg) {
                // Throws if the SDK passes a null msg, before anything is logged or the callback
                // runs.
                Intrinsics.checkNotNullParameter(msg, "msg");

                AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash",
                        "快手请求失败code:" + code + "_msg:" + msg + "_" + loader.getAd().getAdKey() + "_" + loader.getAd().getPosId());

                // A load error is only logged and reported to the callback as false.
                callback.invoke(false);
            }

            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ad) {
                // The ad is stored as soon as it arrives, so getValue returns it even before its
                // view is attached.
                splashScreenAd = ad;

                if (ad!=null){
                    // The callback receives true before the view is created and added, so the
                    // caller learns of success while the container still holds its previous
                    // children.
                    callback.invoke(true);

                    final KsSplashAdWrapper wrapper = new KsSplashAdWrapper(ad, loader.getAd().getAdKey(), AdFormType.SPLASH, AdSourceType.KS);
                    // The view is built with the container's Context, and the interaction listener
                    // passed here handles every later event for this ad.
                    final View view = ad.getView(loader.getContainer().getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        public void onAdShowError(int code, String msg) {
                            AdEventTracker.track(
                                    AdManager.instance.getConfig().getAppInfo(),
                                    "bu_splash",
                                    "快手请求失败code:" + code + "_msg:" + msg + "_" + loader.getAd().getAdKey() + "_" + loader.getAd().getPosId()
                            );
                            // A show error logs the code, message, ad key and position id, then
                            // invokes the same result callback with false, even though it already
                            // received true at load.
                            callback.invoke(false);
                        }

                        public void onAdShowStart() {
                            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash",
                                    Intrinsics.stringPlus("快手回调曝光_", loader.getAd().getAdKey())
                            );
                            // Exposure is logged before startSus is called on the ad data.
                            loader.getAd().startSus();
                        }

                        public void onSkippedAd() {
                            // On a skip, skipAction runs before the skip is logged.
                            loader.getSkipAction().invoke();
                            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash",
                                    Intrinsics.stringPlus("快手跳过_", loader.getAd().getAdKey()));
                        }

                        public void onAdShowEnd() {
                            // The normal end of the ad runs skipAction without logging anything.
                            loader.getSkipAction().invoke();
                        }

                        // Download tip dialog events are accepted but do nothing.
                        public void onDownloadTipsDialogCancel() {
                        }

                        public void onDownloadTipsDialogDismiss() {
                        }

                        public void onDownloadTipsDialogShow() {
                        }

                        public void onAdClicked() {
                            AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash",
                                    Intrinsics.stringPlus("快手回调点击_", loader.getAd().getAdKey())
                            );
                            // A click calls startCus on the ad data and then releases the wrapper
                            // built around this ad.
                            loader.getAd().startCus();
                            wrapper.release();
                        }
                    });

                    // The container is cleared first so the ad view becomes its only child.
                    loader.getContainer().removeAllViews();
                    loader.getContainer().addView(view);

                }else {
                    // A null ad is reported to the callback as false, and nothing is added to the
                    // container.
                    callback.invoke(false);
                }


            }
        });

    }

    /**
     * 获取广告数据
     *
     * @return 广告数据
     */
    public KsAdData getAd() {
        return this.adInfo;
    }

    public Context getContext() {
        return this.context;
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public void release() {
    }

    @Override
    public boolean isValid() {
        // Delegates validity to the AdComponent default, passing this loader.
        return AdComponent.Defaults.defaultIsValid(this);
    }

    @Override
    public KsSplashScreenAd getValue() {
        return splashScreenAd;
    }

    public Function0<Unit> getSkipAction() {
        return this.skipAction;
    }
}
