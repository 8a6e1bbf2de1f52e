/*
 * Wraps one unified interstitial ad from GdtSdk behind the shared InterstitialAd interface, keyed
 * by a GdtBidAd. validate creates and loads the SDK ad, and the SDK listener built there logs each
 * lifecycle callback through AdEventTracker and forwards it to the optional AdEventListener. The
 * result callback gets true only on render success, which is also the only place the ad field is
 * stored. show, release and getValue act on that field, so they do nothing useful until a render
 * has succeeded.
 */
package com.pelrizo.support.ad.gdt.adview;

import android.app.Activity;
import android.app.Application;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.callback.AdEventListener;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.gdt.GdtSdk;
import com.pelrizo.support.ad.gdt.adapter.GdtInterstitialAdapter;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.ad.gdt.model.GdtAdInfo;
import com.pelrizo.support.utils.utils.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InterstitialAd implements com.pelrizo.support.ad.base.ads.InterstitialAd<GdtBidAd, UnifiedInterstitialAD> {
    /**
     * Null until setListener is called; every SDK callback reads this field when it fires and
     * skips forwarding while it is null, so the listener may be set before or after validate.
     */
    private AdEventListener listener;
    /**
     * Assigned only in onRenderSuccess, so it stays null while a load is pending and after a
     * failed load or render.
     */
    private UnifiedInterstitialAD ad;
    private final GdtBidAd adInfo;
    private final Activity context;

    public InterstitialAd(GdtBidAd adInfo, Activity context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    @Override
    public void attach(TimeoutGuard guard) {
        com.pelrizo.support.ad.base.ads.InterstitialAd.DefaultImpls.onResult(this, guard);
    }

    @Override
    public void release() {
        // Reads the field once into a local so the null check and destroy use the same reference;
        // before a successful render this does nothing.
        UnifiedInterstitialAD ad = this.ad;
        if (ad != null) {
            ad.destroy();
        }
    }

    /**
     * Starts one load. result receives false from onNoAD or onRenderFail and true from
     * onRenderSuccess; no other callback calls it.
     */
    @Override
    public void validate(final Function1<? super Boolean, Unit> result) {
        AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_splash",
                "广点通开始请求_" + getAdInfo().getLocalId());
        // Holds the ad created below so the listener callbacks can reach it
        final UnifiedInterstitialAD[] adRef = new UnifiedInterstitialAD[1];
        GdtSdk sdk = GdtSdk.instance;
        Activity context = getContext();
        String posId = getAdInfo().getPosId();
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADClosed() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "ads_sdk_event",
                        "插屏_gdt关闭_" + getAdInfo().getLocalId());
                AdEventListener listener = InterstitialAd.this.listener;
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onADExposure() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "ads_sdk_event",
                        "插屏_gdt曝光_" + getAdInfo().getLocalId());
                // Success is reported on exposure rather than on load or render, so an ad that
                // renders but is never shown is not reported.
                getAdInfo().reportSuccess();
                AdEventListener listener = InterstitialAd.this.listener;
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onADReceive() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "ads_sdk_event",
                        "插屏_gdt_加载成功_" + getAdInfo().getLocalId());
                AdEventListener listener = InterstitialAd.this.listener;
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Application application = AdManager.instance.getConfig().getApp();
                AdEventTracker.track(application, "ads_sdk_event",
                        "插屏_gdt_"
                                + (adError == null ? null : Integer.valueOf(adError.getErrorCode())) + "_"
                                + (adError == null ? null : adError.getErrorMsg()) + "_"
                                + getAdInfo().getLocalId() + "_" + getAdInfo().getPosId());
                AdEventListener listener = InterstitialAd.this.listener;
                if (listener != null) {
                    // A null error is forwarded as code -1 with an empty message, while the
                    // tracking string above contains "null" for both the code and the message in
                    // that case.
                    if (adError != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    } else {
                        listener.onError(-1, "");
                    }
                }
                // Failure reaches result even when no listener is set.
                result.invoke(Boolean.FALSE);
            }

            @Override
            public void onADClicked() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "ads_sdk_event",
                        "插屏_gdt点击_" + getAdInfo().getLocalId());
                getAdInfo().reportClicks();
                // remaining constructor parameters take their default values
                new GdtInterstitialAdapter(adRef[0], getAdInfo().getLocalId(), null, null, 12, null).release();
                AdEventListener listener = InterstitialAd.this.listener;
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onRenderFail() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "ads_sdk_event",
                        "插屏_gdt渲染失败_" + getAdInfo().getLocalId());
                AdEventListener listener = InterstitialAd.this.listener;
                if (listener != null) {
                    listener.onError(-1, "");
                }
                result.invoke(Boolean.FALSE);
            }

            @Override
            public void onRenderSuccess() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "ads_sdk_event",
                        "插屏_gdt渲染成功_" + getAdInfo().getLocalId());
                // Only from here does the loaded ad become visible to show, release and getValue.
                InterstitialAd.this.ad = adRef[0];
                AdEventListener listener = InterstitialAd.this.listener;
                if (listener != null) {
                    listener.onRenderSuccess();
                }
                // Runs after listener.onRenderSuccess, so the listener learns of the render before
                // the result callback does.
                result.invoke(Boolean.TRUE);
            }

            // Caching is only logged; it neither notifies the listener nor completes the result.
            @Override
            public void onVideoCached() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "ads_sdk_event",
                        "插屏_gdt缓存成功_" + getAdInfo().getLocalId());
            }

            // Leaving the application and opening are neither logged nor forwarded.
            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
            }
        };
        GdtAdInfo info = getAdInfo().getAdInfo();
        // The slot can only be filled after the listener exists, because createInterstitial takes
        // the listener; callbacks read the slot when they run, not when the listener is built. The
        // token passed is null when the bid carries no GdtAdInfo.
        adRef[0] = sdk.createInterstitial(context, posId, adListener, info == null ? null : info.getTk());
        // Video options are the builder defaults and are set before loadAD starts the request.
        adRef[0].setVideoOption(new VideoOption.Builder().build());
        adRef[0].loadAD();
    }

    @Override
    public Activity getContext() {
        return context;
    }

    /**
     * Returns the same object as getAd.
     */
    public GdtBidAd getAdInfo() {
        return adInfo;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        // A finished activity makes show return without displaying anything; a missing rendered ad
        // does the same below.
        if (ActivityUtils.isFinished(activity)) {
            return;
        }
        UnifiedInterstitialAD ad = this.ad;
        if (ad != null) {
            ad.show(activity);
        }
    }

    @Override
    public GdtBidAd getAd() {
        return adInfo;
    }

    @Override
    public UnifiedInterstitialAD getValue() {
        return ad;
    }

    /**
     * Validity is decided by the shared default in AdComponent, applied to this instance.
     */
    @Override
    public boolean isValid() {
        return AdComponent.Defaults.defaultIsValid(this);
    }
}
