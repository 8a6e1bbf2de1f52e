/*
 * Loads a bid splash ad through GdtSdk without displaying it, then shows it in the given container
 * as soon as its data arrives. validate creates the SDK ad with an inline listener, stores it and
 * calls fetchAdOnly. onADLoaded then calls showAd on the stored ad and passes TRUE to result,
 * while onNoAD passes FALSE. Dismissal runs the caller's skip action, and exposure and clicks are
 * recorded on the GdtBidAd. Every event is logged through AdEventTracker.
 */
package com.pelrizo.support.ad.gdt.adview;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.SplashAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.gdt.GdtSdk;
import com.pelrizo.support.ad.gdt.adapter.GdtSplashAdapter;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.ad.gdt.model.GdtAdInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GdtSplashAd implements SplashAd<GdtBidAd, SplashAD> {
    /**
     * Assigned by validate. It stays null if createSplash returns null, and then fetchAdOnly is
     * not called.
     */
    private SplashAD splashAd;
    private final ViewGroup container;
    private final GdtBidAd adInfo;
    private final Context context;
    /**
     * Called from onADDismissed, the only place this class invokes it.
     */
    private final Function0<Unit> skipAction;

    public GdtSplashAd(ViewGroup container, GdtBidAd adInfo, IntPair size, Context context,
            Function0<Unit> skipAction) {
        this.container = container;
        this.adInfo = adInfo;
        this.context = context;
        this.skipAction = skipAction;
    }

    @Override
    public void attach(TimeoutGuard guard) {
        // Delegates to SplashAd's default implementation, passing this and the guard.
        SplashAd.DefaultImpls.onResult(this, guard);
    }

    @Override
    public void validate(final Function1<? super Boolean, Unit> result) {
        AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_splash",
                "广点通开始请求_" + getAdInfo().getLocalId());
        GdtSdk sdk = GdtSdk.instance;
        Context context = getContext();
        String posId = getAdInfo().getPosId();
        SplashADListener adListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_splash",
                        "广点通回调点击_" + getAdInfo().getLocalId());
                // The click is recorded on the bid info before the adapter is built.
                getAdInfo().reportClicks();
                // remaining constructor parameters take their default values
                new GdtSplashAdapter(splashAd, getAdInfo().getLocalId(), null, null, 12, null).release();
            }

            @Override
            public void onADDismissed() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_splash",
                        "广点通回调关闭_" + getAdInfo().getLocalId());
                getSkipAction().invoke();
            }

            @Override
            public void onADExposure() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_splash",
                        "广点通回调曝光_" + getAdInfo().getLocalId());
                getAdInfo().reportSuccess();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_splash",
                        "广点通数据返回_" + getAdInfo().getLocalId());
                // The field is read here rather than the local in validate. If it is null, showing
                // is skipped, but result still receives TRUE.
                SplashAD ad = splashAd;
                if (ad != null) {
                    ad.showAd(getContainer());
                }
                result.invoke(Boolean.TRUE);
            }

            @Override
            public void onADPresent() {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_splash",
                        "广点通已展示_" + getAdInfo().getLocalId());
            }

            @Override
            public void onNoAD(AdError adError) {
                AdEventTracker.track(AdManager.instance.getConfig().getApp(), "bu_splash",
                        "广点通请求失败code:"
                                + (adError == null ? null : Integer.valueOf(adError.getErrorCode())) + "_msg:"
                                + (adError == null ? null : adError.getErrorMsg()) + "_"
                                + getAdInfo().getLocalId() + "_" + getAdInfo().getPosId());
                // A failure is only logged and reported to result, because this class has no event
                // listener to notify.
                result.invoke(Boolean.FALSE);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }
        };
        GdtAdInfo info = getAdInfo().getAdInfo();
        // The tk comes from the bid's GdtAdInfo, or null is passed when there is none.
        SplashAD ad = sdk.createSplash(context, posId, adListener, info == null ? null : info.getTk());
        // The field is set before fetching starts, so onADLoaded can find the ad to show.
        splashAd = ad;
        if (ad != null) {
            // Nothing is displayed here. Display happens later, in onADLoaded, through showAd into
            // the container.
            ad.fetchAdOnly();
        }
    }

    public GdtBidAd getAdInfo() {
        return adInfo;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public Function0<Unit> getSkipAction() {
        return skipAction;
    }

    @Override
    public void release() {
    }

    @Override
    public GdtBidAd getAd() {
        return adInfo;
    }

    @Override
    public SplashAD getValue() {
        return splashAd;
    }

    @Override
    public boolean isValid() {
        // Validity comes from AdComponent's default rule, not from the SDK splash object.
        return AdComponent.Defaults.defaultIsValid(this);
    }
}
