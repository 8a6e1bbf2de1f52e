package com.pelrizo.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.InterstitialAd;
import com.pelrizo.support.ad.base.callback.AdEventListener;
import com.pelrizo.support.ad.business.cache.ActivitySplashAdCache;
import com.pelrizo.support.utils.utils.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import java.util.List;

@SuppressLint("StaticFieldLeak")
public final class InterstitialAdHelper {
    private static boolean enabled = true;
    public static final InterstitialAdHelper INSTANCE = new InterstitialAdHelper();
    private static Activity currentActivity;
    private static ActivitySplashAdCache interstitialAd;

    private InterstitialAdHelper() {
    }

    private final int getCacheCount() {
        try {
            String configValue = ClickConfig.getConfigValue("ad_interstitial_cache_count");
            if (configValue != null) {
                if (!StringsKt.isBlank(configValue)) {
                    return Integer.parseInt(configValue);
                }
            }
        } catch (Throwable th) {
            // Falls back to the default count
        }
        return 2;
    }

    public static final void setEnabled(boolean isAdEnabled) {
        enabled = isAdEnabled;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void load(Activity activity) {
        currentActivity = activity;
        List<String> splashKeys = AdManager.INSTANCE.getEventTracker().getSsList();
        if (splashKeys != null && !splashKeys.isEmpty()) {
            InterstitialAdHelper interstitialAdHelper = INSTANCE;
            interstitialAd = new ActivitySplashAdCache(activity, splashKeys.get(0), interstitialAdHelper.getCacheCount(), false);
        }
    }

    public final void release() {
        ActivitySplashAdCache adRequest = interstitialAd;
        if (adRequest != null) {
            adRequest.fillQueue();
        }
    }

    public final void show(String scene, Function0<Unit> endCallback) {
        Activity activity = currentActivity;
        Unit result = null;
        if (activity != null) {
            if (ActivityUtils.isActivityAlive(activity) && enabled) {
                activity = activity;
            } else {
                activity = null;
            }
            if (activity != null) {
                ActivitySplashAdCache enableAd = interstitialAd;
                if (enableAd != null) {
                    InterstitialAd ad = enableAd.nextAd();
                    if (ad != null) {
                        ad.setListener(new AdEventListener() {
                            @Override
                            public void onClick() {
                            }

                            @Override
                            public void onClose() {
                                setEnabled(true);
                                endCallback.invoke();
                                ad.release();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                setEnabled(true);
                                endCallback.invoke();
                                ad.release();
                            }

                            @Override
                            public void onLoaded() {
                            }

                            @Override
                            public void onRenderSuccess() {
                            }

                            @Override
                            public void onShow() {
                                setEnabled(false);
                            }
                        });
                        ad.show(activity);
                        result = Unit.INSTANCE;
                    }
                }
                if (result == null) {
                    endCallback.invoke();
                }
                result = Unit.INSTANCE;
            }
        }
        if (result == null) {
            endCallback.invoke();
        }
    }
}
