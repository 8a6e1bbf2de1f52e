/*
 * Wraps a Baidu express interstitial ad so the shared ad framework can load and show it. validate
 * asks the BaiduInfoAd for an SDK loader and goes on only if that loader is a BaiduCpAd. It
 * installs a callback that sends each SDK event to the tracker and to the AdEventListener, then
 * starts loading, and hands the load outcome back through the result callback as true or false.
 * The SDK ad object is kept in expressAd, which show, getValue and isValid read. setListener must
 * be called before show, since show does nothing while the listener is null.
 */
package com.pelrizo.support.ad.baidu.display;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.loader.BaiduCpAd;
import com.pelrizo.support.ad.baidu.loader.BaiduAd;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.InterstitialAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.callback.AdEventListener;
import com.pelrizo.support.ad.base.util.AdEventTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BaiduInterstitialAd implements InterstitialAd<BaiduInfoAd, ExpressInterstitialAd> {

    /**
     * Bidding-side data for this ad: it supplies the SDK loader and the platform and sid used in
     * tracking messages, and it receives the show and click reports.
     */
    private final BaiduInfoAd adInfo;
    private final Context context;

    /**
     * Assigned in validate before load starts, so it is already non-null while loading is still in
     * progress.
     */
    private ExpressInterstitialAd expressAd;

    /**
     * May be null, in which case SDK events are only tracked and reach no one else.
     */
    private AdEventListener listener;

    public BaiduInterstitialAd(BaiduInfoAd adInfo, Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    @Override
    public void attach(TimeoutGuard guard) {
        // Delegates to the interface's default implementation.
        InterstitialAd.DefaultImpls.onResult(this, guard);
    }

    /**
     * Starts one load attempt. result gets true from onADLoaded, false from any SDK failure
     * callback, and false at once when no BaiduCpAd loader is available.
     */
    @Override
    public void validate(final Function1<? super Boolean, Unit> result) {
        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", Intrinsics.stringPlus("开始请求百度插屏视频_", getAd().getPlatform()));
        // takeAdInstance may return null or a loader of another kind, and both cases end in the
        // immediate false at the bottom of this method.
        final BaiduAd sdkAd = getAd().takeAdInstance(getContext());
        // Stays null unless the BaiduCpAd branch runs, and it serves as the flag checked at the
        // end.
        Unit ads = null;
        if (sdkAd != null) {
            BaiduCpAd ad = sdkAd instanceof BaiduCpAd ? (BaiduCpAd) sdkAd : null;
            if (ad != null) {
                ad.setListener(new ExpressInterstitialListener() {
                    @Override
                    public void onAdCacheSuccess() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度插屏视频视频文件加载成功_" + getAd().getPlatform() + "_" + getAd().getSid());
                    }

                    // A failed cache of the video file is treated as a failed load: the listener
                    // gets code -1 and result gets false.
                    @Override
                    public void onAdCacheFailed() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度插屏视频视频文件加载下载失败_" + getAd().getPlatform() + "_" + getAd().getSid());
                        final AdEventListener adEventListener = listener;
                        if (adEventListener != null) {
                            adEventListener.onError(-1, "视频文件下载失败");
                        }
                        result.invoke(false);
                    }

                    // onAdFailed and onNoAd are handled the same way: the SDK code and reason are
                    // passed on, with a null reason replaced by an empty string, then result gets
                    // false.
                    @Override
                    public void onAdFailed(int msg, String reason) {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度插屏视频激励播放失败msg:" + msg + getAd().getPlatform() + "_" + getAd().getSid());
                        final AdEventListener adEventListener = listener;
                        if (adEventListener != null) {
                            adEventListener.onError(msg, reason == null ? "" : reason);
                        }
                        result.invoke(false);
                    }

                    @Override
                    public void onNoAd(int msg, String reason) {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度插屏视频激励播放失败msg:" + msg + getAd().getPlatform() + "_" + getAd().getSid());
                        final AdEventListener adEventListener = listener;
                        if (adEventListener != null) {
                            adEventListener.onError(msg, reason == null ? "" : reason);
                        }
                        result.invoke(false);
                    }

                    // Loaded and render success are sent one after the other, since no separate
                    // render step happens in this class, and then result gets true.
                    @Override
                    public void onADLoaded() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度插屏视频广告数据加载成功_" + getAd().getPlatform() + "_" + getAd().getSid());
                        final AdEventListener adEventListener = listener;
                        if (adEventListener != null) {
                            adEventListener.onLoaded();
                        }
                        final AdEventListener listener2 = listener;
                        if (listener2 != null) {
                            listener2.onRenderSuccess();
                        }
                        result.invoke(true);
                    }

                    @Override
                    public void onADExposed() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度插屏视频广告已曝光_" + getAd().getPlatform() + "_" + getAd().getSid());
                        // The impression is reported to the bidding data before the listener hears
                        // about it.
                        getAd().reportShow();
                        final AdEventListener adEventListener = listener;
                        if (adEventListener != null) {
                            adEventListener.onShow();
                        }
                    }

                    // An exposure failure is only tracked and the listener is not told.
                    @Override
                    public void onADExposureFailed() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度插屏视频广告曝光失败_" + getAd().getPlatform() + "_" + getAd().getSid());
                    }

                    @Override
                    public void onAdClick() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度插屏视频广告已点击_" + getAd().getPlatform() + "_" + getAd().getSid());
                        getAd().reportClick();
                        final AdEventListener adEventListener = listener;
                        if (adEventListener != null) {
                            adEventListener.onClick();
                        }
                    }

                    // A landing-page close is only tracked; only the ad-close event below reaches
                    // the listener.
                    @Override
                    public void onLpClosed() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度插屏视频落地页关闭_" + getAd().getPlatform() + "_" + getAd().getSid());
                    }

                    @Override
                    public void onAdClose() {
                        AdEventTracker.track(AdManager.Companion.getInstance().getContext(), "bu_video_ads", "百度插屏视频广告已关闭_" + getAd().getPlatform() + "_" + getAd().getSid());
                        final AdEventListener adEventListener = listener;
                        if (adEventListener != null) {
                            adEventListener.onClose();
                        }
                    }

                    // Both download callbacks are left empty, since the cache callbacks above
                    // already carry the video-file outcome.
                    @Override
                    public void onVideoDownloadSuccess() {

                    }

                    @Override
                    public void onVideoDownloadFailed() {

                    }
                });
                // Captured before load so that show can check readiness later.
                expressAd = ad.getInterstitialAd();
                ad.load();
                ads = Unit.INSTANCE;
            }
        }
        // Reached only when no BaiduCpAd loader was obtained; the SDK callbacks report every other
        // outcome.
        if (ads == null) {
            result.invoke(false);
        }
    }

    /**
     * Shows only when validate has stored an ad, a listener is set and the SDK reports the ad
     * ready. Otherwise code -1 goes to the listener, with one message for not ready and another
     * for never requested.
     */
    @Override
    public void show(Activity activity) {
        final ExpressInterstitialAd expressInterstitialAd = expressAd;
        if (expressInterstitialAd != null && listener != null) {
            if (expressInterstitialAd.isReady()) {
                expressInterstitialAd.show();
            } else {
                final AdEventListener listener = this.listener;
                if (listener != null) {
                    listener.onError(-1, "此条广告尚未准备好");
                }
            }
        } else {
            final AdEventListener listener2 = this.listener;
            if (listener2 != null) {
                listener2.onError(-1, "当前未请求广告");
            }
        }
    }

    @Override
    public BaiduInfoAd getAd() {
        return this.adInfo;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * Does nothing, and expressAd keeps its reference to the SDK object.
     */
    @Override
    public void release() {
    }

    @Override
    public ExpressInterstitialAd getValue() {
        return this.expressAd;
    }

    /**
     * True as soon as validate reaches a BaiduCpAd, even if loading later fails.
     */
    @Override
    public boolean isValid() {
        return this.expressAd != null;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}
