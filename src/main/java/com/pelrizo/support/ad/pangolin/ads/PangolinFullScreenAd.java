package com.pelrizo.support.ad.pangolin.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.pelrizo.support.ad.base.ads.FullScreenAd;
import com.pelrizo.support.ad.base.callback.AdEventListener;
import com.pelrizo.support.ad.base.callback.AdListener;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A Pangolin full-screen video for the full-screen slot: the same SDK ad as PangolinInterstitialAd
 * (which it loads and shows), telling an AdListener, its material noted under the FULL form.
 */
public final class PangolinFullScreenAd implements FullScreenAd<PangolinAdData, TTFullScreenVideoAd> {
    private final PangolinInterstitialAd video;

    public PangolinFullScreenAd(@NonNull PangolinAdData adInfo, @NonNull Context context) {
        video = new PangolinInterstitialAd(adInfo, context, AdFormType.FULL);
    }

    @Override
    public void setListener(@NonNull AdListener listener) {
        video.setListener(new AdEventListener() {
            @Override
            public void onLoaded() {
                listener.onLoaded();
            }

            @Override
            public void onRenderSuccess() {
                listener.onRenderSuccess();
            }

            @Override
            public void onShow() {
                listener.onShow();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void onClick() {
                listener.onClick();
            }

            @Override
            public void onClose() {
                listener.onClose();
            }
        });
    }

    @Override
    public void validate(@NonNull Function1<? super Boolean, Unit> result) {
        video.validate(result);
    }

    @Override
    public void show(@NonNull Activity activity) {
        video.show(activity);
    }

    @Override
    public void attach(@NonNull TimeoutGuard timeout) {
        FullScreenAd.DefaultImpls.onResult(this, timeout);
    }

    @Override
    public PangolinAdData getAd() {
        return video.getAd();
    }

    @Override
    public TTFullScreenVideoAd getValue() {
        return video.getValue();
    }

    @Override
    public Context getContext() {
        return video.getContext();
    }

    @Override
    public boolean isValid() {
        return video.isValid();
    }

    @Override
    public void release() {
        video.release();
    }
}
