/*
 * Requests a single native express ad from the GDT SDK for one bid and exposes the rendered view.
 * validate builds a NativeExpressAD with the resolved width and height, asks for one ad and
 * renders the first one returned. Only after that render succeeds does it report true through the
 * result callback; no fill, an empty list or a failed render report false. The rendered view is
 * kept in expressView, which getAdView and getValue return and release destroys. Exposure and
 * click events are tracked and forwarded to the GdtBidAd.
 */
package com.pelrizo.support.ad.gdt.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.base.ads.NativeAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.gdt.GdtSdk;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.utils.utils.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 广点通原生广告
 * @Name GdtNativeAd
 */
public final class GdtNativeAd implements NativeAd<GdtBidAd, View> {
    private final GdtBidAd adInfo;
    private final IntPair adSize;
    private final Context context;
    /**
     * Set only in onRenderSuccess, so it stays null when loading or rendering fails.
     */
    private NativeExpressADView expressView;

    public GdtNativeAd(GdtBidAd adInfo, IntPair adSize, Context context) {
        Intrinsics.checkNotNullParameter(adInfo,"adInfo");
        Intrinsics.checkNotNullParameter(adSize,"adSize");
        Intrinsics.checkNotNullParameter(context,"context");
        this.adInfo = adInfo;
        this.adSize = adSize;
        this.context = context;
    }

    /**
     * Width in dp: the requested width when positive, otherwise the app context's display width in
     * pixels passed through px2dp.
     */
    private final int resolveWidth() {
        if (getAdSize().getFirst() > 0) return getAdSize().getFirst();
        return DensityUtils.px2dp(AdManager.instance.getConfig().getContext(), AdManager.instance.getConfig().getContext().getResources().getDisplayMetrics().widthPixels);
    }

    private final int resolveHeight() {
        // 未指定高度时自适应
        if (getAdSize().getSecond() > 0) return getAdSize().getSecond();
        // WRAP_CONTENT is -2; this value is passed to the SDK as the height when no positive
        // height is given.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void attach(TimeoutGuard timeoutGuard) {
        NativeAd.DefaultImpls.onResult(this, timeoutGuard);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public IntPair getAdSize() {
        return adSize;
    }

    @Override
    public View getAdView() {
        // Until a render succeeds, this returns a new empty View on every call rather than a
        // cached one.
        if (expressView != null) {
            return expressView;
        }
        return new View(getContext());
    }

    @Override
    public GdtBidAd getAd() {
        return adInfo;
    }

    @Override
    public void release() {
        // Does nothing until a render has succeeded.
        if (expressView != null) expressView.destroy();
    }

    @Override
    public void validate(Function1<? super Boolean, Unit> result) {
        Intrinsics.checkNotNullParameter(result,"result");
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_splash", Intrinsics.stringPlus("广点通开始请求_", getAd().getPlacement()));
        // Width and height reach the SDK exactly as resolveWidth and resolveHeight return them, in
        // dp or as WRAP_CONTENT. The bid token is passed when bid info exists, otherwise null.
        NativeExpressAD ad = GdtSdk.instance.createNativeExpressAd(getContext(), getAd().getPosId(), resolveWidth(), resolveHeight(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_video_ads", "广点通返回失败code:" + (adError != null ? adError.getErrorCode() : null) + "msg:" + (adError != null ? adError.getErrorMsg() : null) + "_" + getAd().getPlacement() + "_" + getAd().getPosId());
                result.invoke(false);
            }
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_splash", Intrinsics.stringPlus("广点通请求成功_", getAd().getPlacement()));
                // Loading alone does not finish validation: a null or empty list fails at once.
                // Otherwise the first view is rendered, and the outcome arrives in onRenderSuccess
                // or onRenderFail.
                if (list == null || list.isEmpty()) { result.invoke(false); return; }
                list.get(0).render();
            }
            @Override
            public void onRenderSuccess(NativeExpressADView ad) {
                // Stored before the callback, so getAdView already returns the rendered view when
                // the caller reacts to true.
                expressView = ad;
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_splash", Intrinsics.stringPlus("广点通渲染成功_", getAd().getPlacement()));
                result.invoke(true);
            }
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_splash", Intrinsics.stringPlus("广点通渲染失败_", getAd().getPlacement()));
                result.invoke(false);
            }
            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_splash", Intrinsics.stringPlus("广点通曝光_", getAd().getPlacement()));
                // Success is reported to the bid ad at exposure, not at load or render.
                getAd().reportSuccess();
            }
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_splash", Intrinsics.stringPlus("广点通点击_", getAd().getPlacement()));
                getAd().reportClicks();
            }
            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_splash", Intrinsics.stringPlus("广点通关闭广告_", getAd().getPlacement()));
            }
            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_splash", Intrinsics.stringPlus("广点通离开应用_", getAd().getPlacement()));
            }
        }, getAd().getBidInfo() == null ? null : getAd().getBidInfo().getTk());
        // Requests one ad, matching the single list.get(0) render in onADLoaded.
        ad.loadAD(1);
    }

    @Override
    public View getValue() {
        return expressView;
    }

    @Override
    public boolean isValid() {
        return AdComponent.Defaults.defaultIsValid(this);
    }
}
