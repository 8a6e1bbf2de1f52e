package com.pelrizo.support.ad.pangolin.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.BannerAd;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.schedule.AdLoader;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;
import com.pelrizo.support.utils.utils.DensityUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A Pangolin express banner, loaded as PangolinInfoAd loads its express ad: adSize is the width and
 * height in dp (a width of 0 or less is the screen's, a height of 0 or less is left to the ad). The
 * load succeeds once the banner renders; its show and click ping the entry's trackers, and a click
 * notes the advertised app.
 */
public final class PangolinBannerAd implements BannerAd<PangolinAdData, TTNativeExpressAd> {
    private final PangolinAdData adInfo;
    private final IntPair adSize;
    private final Context context;
    private TTNativeExpressAd ad;

    public PangolinBannerAd(@NonNull PangolinAdData adInfo, @NonNull IntPair adSize, @NonNull Context context) {
        this.adInfo = adInfo;
        this.adSize = adSize;
        this.context = context;
    }

    @Override
    public void validate(@NonNull Function1<? super Boolean, Unit> result) {
        AdLoader.instance.loadAd(() -> {
            Context app = AdManager.instance.getConfig().getContext();
            int width = adSize.getFirst() > 0 ? adSize.getFirst() : DensityUtils.pxToDpInt(app, app.getResources().getDisplayMetrics().widthPixels);
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(adInfo.getAdvertId())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, Math.max(adSize.getSecond(), 0))
                    .build();
            TTAdSdk.getAdManager().createAdNative(context).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    result.invoke(false);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.isEmpty()) {
                        result.invoke(false);
                        return;
                    }
                    ad = ads.get(0);
                    com.pelrizo.support.ad.pangolin.wrapper.PangolinBannerAd wrapper =
                            new com.pelrizo.support.ad.pangolin.wrapper.PangolinBannerAd(ad, adInfo.getAdvertId(), null, null, 12, null);
                    ad.setDownloadListener(new BannerDownloadListener(wrapper));
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            adInfo.reportEndTrackers();
                            wrapper.saveAdInfo();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            adInfo.reportStartTrackers();
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            result.invoke(false);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            result.invoke(true);
                        }
                    });
                    ad.render();
                }
            });
            return Unit.INSTANCE;
        });
    }

    @Override
    public View getAdView() {
        return ad == null ? new View(context) : ad.getExpressAdView();
    }

    @Override
    public void attach(@NonNull TimeoutGuard timeout) {
        BannerAd.DefaultImpls.onResult(this, timeout);
    }

    @Override
    public PangolinAdData getAd() {
        return adInfo;
    }

    @Override
    public TTNativeExpressAd getValue() {
        return ad;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isValid() {
        return AdComponent.Defaults.defaultIsValid(this);
    }

    @Override
    public void release() {
        if (ad != null) {
            ad.destroy();
        }
    }
}
