/*
 * Wraps a bidding banner from the GDT SDK in a FrameLayout, so callers hold one stable view while
 * the banner inside it can be rebuilt. validate destroys any previous UnifiedBannerView and clears
 * the container. It then creates a new banner with the bid token, adds it at the resolved size and
 * starts the load. The SDK listener reports success or failure through the result callback and
 * forwards exposure and click reports to the GdtBidAd. Sizes come from adSize in dp, with
 * screen-derived defaults when a side is not positive.
 */
package com.pelrizo.support.ad.gdt.adview;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.base.ads.BannerAd;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdSourceType;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.gdt.GdtSdk;
import com.pelrizo.support.ad.gdt.adapter.GdtBannerInfoAdapter;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.utils.utils.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 广点通横幅广告
 * @Name GdtBannerAd
 */
public final class GdtBannerAd implements BannerAd<GdtBidAd, UnifiedBannerView> {
    private final GdtBidAd adInfo;
    private final IntPair adSize;
    private final Activity context;
    /**
     * Created once in the constructor and returned by getAdView, so the view handed out stays the
     * same across repeated validate calls, which only swap its child.
     */
    private FrameLayout container;
    /**
     * Null until the first validate, then replaced by each later call to validate.
     */
    private UnifiedBannerView bannerView;

    public GdtBannerAd(GdtBidAd adInfo, IntPair adSize, Activity context) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        Intrinsics.checkNotNullParameter(adSize, "adSize");
        Intrinsics.checkNotNullParameter(context, "context");
        this.adInfo = adInfo;
        this.adSize = adSize;
        this.context = context;
        this.container = new FrameLayout(getContext());
    }

    /**
     * Returns a width in dp: the requested width when positive, otherwise the app context's
     * display width in pixels passed through DensityUtils.px2dp.
     */
    private final int resolveWidth() {
        if (getAdSize().getFirst() > 0) return getAdSize().getFirst();
        return DensityUtils.px2dp(AdManager.instance.getConfig().getContext(), AdManager.instance.getConfig().getContext().getResources().getDisplayMetrics().widthPixels);
    }
    /**
     * Falls back to one fifth of the screen width, giving a 5:1 banner; for example, a
     * 1080-pixel-wide screen gives 216 pixels before px2dp. Because it uses widthPixels, the
     * default height follows screen width, not screen height.
     */
    private final int resolveHeight() {
        if (getAdSize().getSecond() > 0) return getAdSize().getSecond();
        return DensityUtils.px2dp(AdManager.instance.getConfig().getContext(), AdManager.instance.getConfig().getContext().getResources().getDisplayMetrics().widthPixels / 5);
    }

    @Override
    public void attach(TimeoutGuard timeoutGuard) {
        BannerAd.DefaultImpls.onResult(this, timeoutGuard);
    }

    @Override
    public Activity getContext() {
        return context;
    }

    public IntPair getAdSize() {
        return adSize;
    }

    @Override
    public View getAdView() {
        return container;
    }

    @Override
    public GdtBidAd getAd() {
        return adInfo;
    }

    @Override
    public void release() {
        // Only destroys the SDK view; the container keeps its child until the next validate clears
        // it.
        if (bannerView != null) bannerView.destroy();
    }

    @Override
    public void validate(Function1<? super Boolean, Unit> result) {
        Intrinsics.checkNotNullParameter(result,"result");
        // Destroy and clear first so that a repeated validate never leaves an old banner in the
        // container next to the new one.
        if (bannerView != null) bannerView.destroy();
        container.removeAllViews();
        AdEventTracker.track(AdManager.instance.getConfig().getContext(), "bu_splash", Intrinsics.stringPlus("广点通开始请求_", getAd().getPlacement()));
        // The listener maps the SDK outcome onto the result callback: onNoAD gives false and
        // onADReceive gives true, while the other events only track and report to the bid ad. The
        // bid token is passed when bid info exists, otherwise null.
        bannerView = GdtSdk.instance.createBannerView(getContext(), getAd().getPosId(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // When adError is null, the code and message appear as the text null in the
                // tracked string.
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "广点通BannerSDK失败code:" + (adError != null ? adError.getErrorCode() : null) + "_msg:" + (adError != null ? adError.getErrorMsg() : null) + "_" + getAd().getPlacement() + "_" + getAd().getPosId());
                result.invoke(false);
            }
            @Override
            public void onADReceive() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "广点通Banner_加载成功_" + getAd().getPlacement());
                result.invoke(true);
            }
            @Override
            public void onADExposure() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "广点通Banner_曝光_" + getAd().getPlacement());
                // Success is reported to the bid ad at exposure, not at load.
                getAd().reportSuccess();
            }
            @Override
            public void onADClosed() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "广点通Banner_关闭_" + getAd().getPlacement());
            }
            @Override
            public void onADClicked() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "广点通Banner_点击_" + getAd().getPlacement());
                getAd().reportClicks();
                // Reads the bannerView field at click time, which is the banner created by the
                // latest validate.
                new GdtBannerInfoAdapter(bannerView, getAd().getPlacement(), AdFormType.BANNER, AdSourceType.GDT).release();
            }
            @Override
            public void onADLeftApplication() {
                AdEventTracker.track(AdManager.instance.getConfig().getContext(), "ads_sdk_event", "广点通Banner_离开应用_" + getAd().getPlacement());
            }
        }, getAd().getBidInfo() !=null ? getAd().getBidInfo().getTk() : null);
        // The refresh interval is set to 0 before the view is attached and loaded.
        if (bannerView != null) bannerView.setRefresh(0);
        // resolveWidth and resolveHeight work in dp; dp2px turns them into pixels for the
        // FrameLayout params.
        int w0 = DensityUtils.dp2px(AdManager.instance.getConfig().getContext(),resolveWidth());
        int h0 = DensityUtils.dp2px(AdManager.instance.getConfig().getContext(),resolveHeight());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w0, h0);
        // Added before loadAD so the banner already sits inside the container returned by
        // getAdView when it renders.
        container.addView(this.bannerView,params);
        if (bannerView != null) bannerView.loadAD();
    }

    @Override
    public UnifiedBannerView getValue() {
        return bannerView;
    }

    @Override
    public boolean isValid() {
        return AdComponent.Defaults.defaultIsValid(this);
    }
}
