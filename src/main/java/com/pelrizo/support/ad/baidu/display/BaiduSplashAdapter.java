/*
 * Wraps one Baidu splash ad so the shared ad layer can load, show and release it. validate() logs
 * the attempt and takes an ad instance from the BaiduInfoAd. It only goes on if that instance is a
 * BaiduKpAd, then attaches a listener and starts loading. When the load succeeds, the listener
 * stores the SDK SplashAd, reports true through the callback and shows the ad in the container.
 * Other SDK events are only logged, except clicks and exposures, which are also reported to the
 * BaiduInfoAd, and dismissal, which runs skipAction. release() destroys the stored SDK ad if one
 * was loaded.
 */
package com.pelrizo.support.ad.baidu.display;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.loader.BaiduAd;
import com.pelrizo.support.ad.baidu.loader.BaiduKpAd;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.size.IntPair;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BaiduSplashAdapter implements com.pelrizo.support.ad.base.ads.SplashAd<BaiduInfoAd, SplashAd> {
    /**
     * Stays null until onADLoaded runs, so isValid() and getValue() only report a loaded ad after
     * a successful load.
     */
    private SplashAd splashAd;
    private final BaiduInfoAd adInfo;
    private final ViewGroup container;
    /**
     * Run when the SDK reports that the splash was dismissed; the caller supplies it to leave the
     * splash screen.
     */
    private final Function0<Unit> skipAction;
    private final Context context;

    /**
     * The dimension argument is accepted but not stored; the other four arguments are null-checked
     * and kept for the adapter's lifetime.
     */
    public BaiduSplashAdapter(ViewGroup container,
                              BaiduInfoAd adInfo, IntPair dimension,
                              Context context,
                              Function0<Unit> skipAction) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(skipAction, "skipAction");
        this.container = container;
        this.adInfo = adInfo;
        this.context = context;
        this.skipAction = skipAction;
    }

    @Override
    public void attach(TimeoutGuard timeoutGuard) {
        // Hands the timeout guard to the interface's default onResult implementation instead of
        // handling it here.
        com.pelrizo.support.ad.base.ads.SplashAd.DefaultImpls.onResult(this, timeoutGuard);
    }

    @Override
    public void release() {
        // Reads the field once into a local, so the null check and destroy() act on the same
        // reference.
        SplashAd splashAd = this.splashAd;
        if(splashAd != null){
            splashAd.destroy();
        }
    }

    @Override
    public void validate(final Function1<? super Boolean, Unit> callback) {
        // The null check reports the parameter under the name "result", which is what shows in the
        // exception message.
        Intrinsics.checkNotNullParameter(callback, "result");
        // The request is logged before the ad type is checked, so the log also shows attempts that
        // fail the BaiduKpAd check below.
        AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "开始请求百度开屏_" + getAd().getPlatform() + "_" + getAd().getSid());
        BaiduAd rawAd = getAd().takeAdInstance(getContext());
        // only Baidu splash instances can be loaded here
        if(!(rawAd instanceof BaiduKpAd)) {
            // This failure path never sets a listener and never calls load(), so the callback is
            // only invoked once here with false.
            callback.invoke(false);
            return;
        }
        final BaiduKpAd kpAd = (BaiduKpAd) rawAd;
        // The listener is attached before load() so that any callback the load raises reaches it.
        kpAd.setListener(new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                // The field is set before the callback runs, so code in the callback already sees
                // isValid() true and a non-null getValue().
                splashAd = kpAd.getSplashAd();
                AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "百度数据返回_" + getAd().getPlatform() + "_" + getAd().getSid());
                callback.invoke(true);
                // Re-reads the field after the callback instead of reusing the earlier value, then
                // shows the ad in the adapter's container.
                SplashAd splashAd = BaiduSplashAdapter.this.splashAd;
                if(splashAd != null){
                    splashAd.show(getContainer());
                }
            }

            @Override
            public void onAdCacheFailed() {
                AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "百度缓存失败_" + getAd().getPlatform() + "_" + getAd().getSid());
            }

            @Override
            public void onAdCacheSuccess() {
                AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "百度缓存成功_" + getAd().getPlatform() + "_" + getAd().getSid());
            }

            @Override
            public void onAdClick() {
                AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "百度回调点击_" + getAd().getPlatform() + "_" + getAd().getSid());
                // A click is both logged and reported to the BaiduInfoAd; cache, present, skip and
                // landing-page events are only logged.
                getAd().reportClick();
            }

            @Override
            public void onAdDismissed() {
                AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "百度回调关闭_" + getAd().getPlatform() + "_" + getAd().getSid());
                // Dismissal is the one event that hands control back to the caller through
                // skipAction.
                getSkipAction().invoke();
            }

            @Override
            public void onAdExposed() {
                AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "百度回调曝光_" + getAd().getPlatform() + "_" + getAd().getSid());
                // Exposure is what counts as a show for reporting purposes, not onAdPresent.
                getAd().reportShow();
            }

            @Override
            public void onAdFailed(String s) {
                // The SDK gives only a message, so the code in the log is always -1 and a null
                // message becomes empty: for a null s the text reads "code:-1_msg:_" followed by
                // platform and sid.
                AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "百度请求失败code:" + -1 +"_msg:" + (s != null ? s : "") + "_" + getAd().getPlatform() + "_" + getAd().getSid());
                // On failure splashAd stays null, so isValid() remains false.
                callback.invoke(false);
            }

            @Override
            public void onAdPresent() {
                AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "百度已展示_" + getAd().getPlatform() + "_" + getAd().getSid());
            }

            @Override
            public void onAdSkip() {
                AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "百度点击跳过_" + getAd().getPlatform() + "_" + getAd().getSid());
            }

            @Override
            public void onLpClosed() {
                AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "bu_splash", "百度落地页关闭_" + getAd().getPlatform() + "_" + getAd().getSid());
            }
        });
        // Loading starts only after the listener is in place, as the last step of validate().
        kpAd.load();
    }

    @Override
    public SplashAd getValue() {
        return splashAd;
    }

    @Override
    public boolean isValid() {
        return splashAd != null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public BaiduInfoAd getAd() {
        return adInfo;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public Function0<Unit> getSkipAction() {
        return skipAction;
    }
}
