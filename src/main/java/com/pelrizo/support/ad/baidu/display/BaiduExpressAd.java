/*
 * Loads a Baidu express native ad for one BaiduInfoAd and shows it inside a FrameLayout that
 * exists from construction. validate takes the SDK instance from the ad info, registers a listener
 * and starts the load. The result callback gets true only after the first returned response has
 * rendered and its view has been added to the container; every failure path reports false.
 * response is stored as soon as it arrives, before rendering, so isValid can be true while the
 * container is still empty. Clicks and exposures are tracked as events and also reported to the ad
 * info.
 */
package com.pelrizo.support.ad.baidu.display;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.NativeAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.loader.BaiduAd;
import com.pelrizo.support.ad.baidu.loader.BaiduExpressAdWrapper;
import com.pelrizo.support.utils.utils.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class BaiduExpressAd implements NativeAd<BaiduInfoAd, ExpressResponse> {
    private final BaiduInfoAd adInfo;
    private final IntPair adSize;
    private final Context context;
    /**
     * getAdView returns this from the start, so a caller can attach it before loading finishes.
     * The rendered view is added to it later, in onAdRenderSuccess.
     */
    private FrameLayout container;
    /**
     * Stays null until onNativeLoad receives a non-null first response. isValid and getValue both
     * read it.
     */
    private ExpressResponse response;

    public BaiduExpressAd(BaiduInfoAd adInfo,IntPair adSize,Context context) {
        this.adInfo = adInfo;
        this.adSize = adSize;
        this.context = context;
        this.container = new FrameLayout(this.getContext());
    }

    // Falls back to wrap_content when no height is configured
    private final int computeHeightPx() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. A configured height such as 150 is treated as
        // dp and converted to pixels for the context's density.
        return this.getAdSize().getSecond() > 0 ? DensityUtils.dipToPx(this.getContext(),this.getAdSize().getSecond()) : -2;
    }

    // Falls back to the screen width when no width is configured
    private final int computeWidthPx() {
        // The fallback width comes from the application's display metrics, not from the context
        // passed in.
        return this.getAdSize().getFirst() > 0 ? DensityUtils.dipToPx(this.getContext(),this.getAdSize().getFirst()) : AdManager.instance.getConfig().getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void attach(TimeoutGuard timeoutGuard) {
        // Hands the guard to the interface's default onResult.
        NativeAd.DefaultImpls.onResult(this,timeoutGuard);
    }

    @Override
    public View getAdView() {
        return this.container;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    public IntPair getAdSize() {
        return this.adSize;
    }

    @Override
    public BaiduInfoAd getAd() {
        return this.adInfo;
    }

    @Override
    public ExpressResponse getValue() {
        return this.response;
    }

    @Override
    public boolean isValid() {
        // True once a response has arrived, even if rendering it later fails.
        return this.response != null;
    }

    @Override
    public void release() {
    }

    @Override
    public void validate(Function1<? super Boolean, Unit> result) {
        // Every event is tracked under "ads_info_event", with a message ending in the ad's
        // platform and sid so entries can be matched to one ad.
        AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","开始请求百度信息流_" + this.getAd().getPlatform() + "_" + this.getAd().getSid());
        // If the instance is not a BaiduExpressAdWrapper, including when it is null, no load
        // starts and the check at the end reports false.
        BaiduAd baiduAd = this.getAd().takeAdInstance(this.getContext());
        // Acts as a marker: it stays null when no wrapper was found, which triggers the false
        // callback below.
        Unit unit = null;
        if(baiduAd instanceof BaiduExpressAdWrapper) {
            BaiduExpressAdWrapper wrapper = (BaiduExpressAdWrapper) baiduAd;
            wrapper.setListener(new BaiduNativeManager.ExpressAdListener() {
                @Override  // com.baidu.mobads.sdk.api.BaiduNativeManager$ExpressAdListener
                public void onLpClosed() {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","百度信息流落地页关闭_" + BaiduExpressAd.this.getAd().getPlatform() + "_" + BaiduExpressAd.this.getAd().getSid());
                }

                @Override
                public void onNativeFail(int code,String msg,ExpressResponse response) {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","百度信息流返回失败code:" + code + "msg:" + msg + "_" + BaiduExpressAd.this.getAd().getPlatform() + "_" + BaiduExpressAd.this.getAd().getSid());
                    // Load failure and no-fill both end with false. The landing-page and
                    // video-cache callbacks only track events and never call result.
                    result.invoke(false);
                }

                @Override
                public void onNativeLoad(List nativeResponses) {
                    // Only the first response is used. An empty list, or a null first element,
                    // falls through to false.
                    if(!nativeResponses.isEmpty()) {
                        ExpressResponse expressResponse = (ExpressResponse)nativeResponses.get(0);
                        if(expressResponse != null) {
                            // Stored before render, so getValue already returns it while rendering
                            // is still under way.
                            BaiduExpressAd.this.response = expressResponse;
                            ExpressResponse.ExpressInteractionListener interactionListener = new ExpressResponse.ExpressInteractionListener() {
                                @Override  // com.baidu.mobads.sdk.api.ExpressResponse$ExpressInteractionListener
                                public void onAdClick() {
                                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","百度信息流广告已点击_" + BaiduExpressAd.this.getAd().getPlatform() + "_" + BaiduExpressAd.this.getAd().getSid());
                                    // Click and exposure are both tracked and forwarded to the ad
                                    // info; the union click only tracks.
                                    BaiduExpressAd.this.getAd().reportClick();
                                }

                                @Override  // com.baidu.mobads.sdk.api.ExpressResponse$ExpressInteractionListener
                                public void onAdExposed() {
                                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","百度信息流广告已曝光_" + BaiduExpressAd.this.getAd().getPlatform() + "_" + BaiduExpressAd.this.getAd().getSid());
                                    BaiduExpressAd.this.getAd().reportShow();
                                }

                                @Override  // com.baidu.mobads.sdk.api.ExpressResponse$ExpressInteractionListener
                                public void onAdRenderFail(View view,String msg,int code) {
                                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","百度信息流广告渲染失败_" + BaiduExpressAd.this.getAd().getPlatform() + "_" + BaiduExpressAd.this.getAd().getSid());
                                    // Reports false, but response was already stored, so isValid
                                    // still returns true after a render failure.
                                    result.invoke(false);
                                }

                                @Override  // com.baidu.mobads.sdk.api.ExpressResponse$ExpressInteractionListener
                                public void onAdRenderSuccess(View view,float width,float height) {
                                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","百度信息流广告渲染成功_" + BaiduExpressAd.this.getAd().getPlatform() + "_" + BaiduExpressAd.this.getAd().getSid());
                                    // The size comes from the configured adSize through the
                                    // compute methods, not from the width and height the SDK
                                    // passes to this callback.
                                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(BaiduExpressAd.this.computeWidthPx(),BaiduExpressAd.this.computeHeightPx());
                                    // The response is bound to an Activity only when the context
                                    // is one; with any other context the binding is skipped.
                                    if(BaiduExpressAd.this.getContext() instanceof Activity) {
                                        expressResponse.bindInteractionActivity(((Activity)BaiduExpressAd.this.getContext()));
                                    }
                                    View expressAdView = expressResponse.getExpressAdView();
                                    BaiduExpressAd.this.container.addView(expressAdView,layoutParams);
                                    // The only place that reports true, and it runs after the view
                                    // is in the container.
                                    result.invoke(true);
                                }

                                @Override  // com.baidu.mobads.sdk.api.ExpressResponse$ExpressInteractionListener
                                public void onAdUnionClick() {
                                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","百度信息流广告官网点击_" + BaiduExpressAd.this.getAd().getPlatform() + "_" + BaiduExpressAd.this.getAd().getSid());
                                }
                            };
                            expressResponse.setInteractionListener(interactionListener);
                            // The outcome arrives later through the render callbacks, so the
                            // return skips the false below.
                            expressResponse.render();
                            return;
                        }
                    }
                    result.invoke(false);
                }

                @Override
                public void onNoAd(int code,String msg,ExpressResponse response) {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","百度信息流无广告code:" + code + "msg:" + msg + "_" + BaiduExpressAd.this.getAd().getPlatform() + "_" + BaiduExpressAd.this.getAd().getSid());
                    result.invoke(false);
                }

                @Override  // com.baidu.mobads.sdk.api.BaiduNativeManager$ExpressAdListener
                public void onVideoDownloadFailed() {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","百度信息流视频缓存下载失败_" + BaiduExpressAd.this.getAd().getPlatform() + "_" + BaiduExpressAd.this.getAd().getSid());
                }

                @Override  // com.baidu.mobads.sdk.api.BaiduNativeManager$ExpressAdListener
                public void onVideoDownloadSuccess() {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"ads_info_event","百度信息流视频缓存下载成功_" + BaiduExpressAd.this.getAd().getPlatform() + "_" + BaiduExpressAd.this.getAd().getSid());
                }
            });
            // The listener is set before load starts, so the load callbacks reach it.
            wrapper.load();
            unit = Unit.INSTANCE;
        }
        // Null only when the instance was not an express wrapper.
        if(unit == null) {
            result.invoke(false);
        }
    }
}
