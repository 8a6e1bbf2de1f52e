/*
 * Loads and plays a Baidu full-screen video ad for one BaiduInfoAd, passing SDK events on to an
 * optional AdListener. validate takes the SDK instance from the ad info, registers the SDK
 * listener, keeps the FullScreenVideoAd and starts loading. The result callback gets true when the
 * ad loads, and false on load failure or video download failure. show plays the video only if
 * validate found a wrapper, a listener is set and the SDK reports the ad ready. With no listener
 * set, show neither plays nor reports anything, so setListener should come first.
 */
package com.pelrizo.support.ad.baidu.display;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.callback.AdListener;
import com.pelrizo.support.ad.base.ads.FullScreenAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.loader.BaiduAd;
import com.pelrizo.support.ad.baidu.loader.BaiduFullScreenAdWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BaiduFullScreenAd implements FullScreenAd<BaiduInfoAd, FullScreenVideoAd> {
    /**
     * Taken from the wrapper in validate before loading starts. So isValid can be true before the
     * ad has finished loading; show uses isReady for the real check.
     */
    private FullScreenVideoAd fullScreenAd;
    /**
     * Read afresh in each callback, so a listener set after validate still receives later events.
     * Every use checks it for null.
     */
    private AdListener listener;
    private final BaiduInfoAd adInfo;
    private final Context context;

    public BaiduFullScreenAd(BaiduInfoAd adInfo,Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    @Override
    public void attach(TimeoutGuard timeoutGuard) {
        FullScreenAd.DefaultImpls.onResult(this,timeoutGuard);
    }

    @Override
    public void validate(Function1<? super Boolean, Unit> result) {
        // Every event is tracked under "bu_video_ads", with a message that includes the ad's
        // platform and sid.
        AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"bu_video_ads","开始请求百度全屏视频" + "_" + getAd().getPlatform() + "_" + getAd().getSid());
        BaiduAd baiduAd = getAd().takeAdInstance(getContext());
        // Stays null when the instance is not a BaiduFullScreenAdWrapper, which triggers the false
        // callback at the end.
        Unit unit = null;
        if(baiduAd instanceof BaiduFullScreenAdWrapper) {
            BaiduFullScreenAdWrapper wrapper = (BaiduFullScreenAdWrapper) baiduAd;
            wrapper.setListener(new FullScreenVideoAd.FullScreenVideoAdListener() {
                @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
                public void onAdClick() {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"bu_video_ads","百度全屏视频广告已点击" + "_" + getAd().getPlatform() + "_" + getAd().getSid());
                    // Reports the click to the ad info before telling the listener.
                    getAd().reportClick();
                    AdListener adListener = BaiduFullScreenAd.this.listener;
                    if(adListener != null) {
                        adListener.onClick();
                    }
                }

                @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
                public void onAdClose(float f) {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"bu_video_ads","百度全屏视频广告已关闭" + "_" + getAd().getPlatform() + "_" + getAd().getSid());
                    AdListener adListener = BaiduFullScreenAd.this.listener;
                    if(adListener != null) {
                        adListener.onClose();
                    }
                }

                @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
                public void onAdFailed(String s) {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"bu_video_ads","百度全屏视频激励播放失败msg:" + s + getAd().getPlatform() + "_" + getAd().getSid());
                    AdListener adListener = BaiduFullScreenAd.this.listener;
                    if(adListener != null) {
                        // Every error in this class uses code -1, and a null SDK message becomes
                        // an empty string.
                        adListener.onError(-1,(s == null ? "" : s));
                    }
                    result.invoke(false);
                }

                @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
                public void onAdLoaded() {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"bu_video_ads","百度全屏视频广告数据加载成功" + "_" + getAd().getPlatform() + "_" + getAd().getSid());
                    AdListener adListener = BaiduFullScreenAd.this.listener;
                    if(adListener != null) {
                        // Both onLoaded and onRenderSuccess fire on load, because this listener
                        // has no separate render callback; result then gets true.
                        adListener.onLoaded();
                    }
                    AdListener renderListener = BaiduFullScreenAd.this.listener;
                    if(renderListener != null) {
                        renderListener.onRenderSuccess();
                    }
                    result.invoke(true);
                }

                @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
                public void onAdShow() {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"bu_video_ads","百度全屏视频广告已曝光" + "_" + getAd().getPlatform() + "_" + getAd().getSid());
                    // Exposure is reported to the ad info, then passed on as onShow.
                    getAd().reportShow();
                    AdListener adListener = BaiduFullScreenAd.this.listener;
                    if(adListener != null) {
                        adListener.onShow();
                    }
                }

                @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
                public void onAdSkip(float f) {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"bu_video_ads","百度全屏视频视频跳过" + "_" + getAd().getPlatform() + "_" + getAd().getSid());
                }

                @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
                public void onVideoDownloadFailed() {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"bu_video_ads","百度全屏视频视频文件加载下载失败" + "_" + getAd().getPlatform() + "_" + getAd().getSid());
                    AdListener adListener = BaiduFullScreenAd.this.listener;
                    if(adListener != null) {
                        // A failed video download counts as a load failure: the listener gets an
                        // error and result gets false.
                        adListener.onError(-1,"视频文件下载失败");
                    }
                    result.invoke(false);
                }

                @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
                public void onVideoDownloadSuccess() {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"bu_video_ads","百度全屏视频视频文件加载成功" + "_" + getAd().getPlatform() + "_" + getAd().getSid());
                }

                @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
                public void playCompletion() {
                    AdEventTracker.track(AdManager.instance.getConfig().getApplication(),"bu_video_ads","百度全屏视频视频播放结束" + "_" + getAd().getPlatform() + "_" + getAd().getSid());
                }
            });
            // Kept before load() so that getValue, isValid and show already have the ad object
            // while the callbacks arrive.
            this.fullScreenAd = wrapper.getFullScreenVideoAd();
            wrapper.load();
            unit = Unit.INSTANCE;
        }
        if(unit == null) {
            result.invoke(false);
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public BaiduInfoAd getAd() {
        return this.adInfo;
    }

    @Override
    public void release() {
    }

    @Override
    public FullScreenVideoAd getValue() {
        return this.fullScreenAd;
    }

    @Override
    public boolean isValid() {
        return this.fullScreenAd != null;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        Unit unit = null;
        FullScreenVideoAd fullScreenVideoAd = this.fullScreenAd;
        // Only shown when a listener has been set
        if(fullScreenVideoAd != null && this.listener != null) {
            // Loaded but not yet playable: the listener gets an error instead of the video being
            // shown.
            if(fullScreenVideoAd.isReady()) {
                fullScreenVideoAd.show();
                unit = Unit.INSTANCE;
            }
            else {
                AdListener adListener = this.listener;
                if(adListener != null) {
                    adListener.onError(-1,"此条广告尚未准备好");
                    unit = Unit.INSTANCE;
                }
            }
        }
        // Reached when no ad object exists or no listener is set. In the second case there is no
        // one to report the error to.
        if(unit == null) {
            AdListener adListener = this.listener;
            if(adListener != null) {
                adListener.onError(-1,"当前未请求广告");
            }
        }
    }
}
