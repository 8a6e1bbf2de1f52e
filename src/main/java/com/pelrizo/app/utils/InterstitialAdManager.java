package com.pelrizo.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.FullScreenAd;
import com.pelrizo.support.ad.base.callback.AdListener;
import com.pelrizo.support.ad.business.cache.InterstitialAdCache;
import com.pelrizo.support.utils.utils.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import java.util.List;

@SuppressLint("StaticFieldLeak")
public final class InterstitialAdManager {
    private static boolean enabled = true;
    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    private static Activity currentActivity;
    private static InterstitialAdCache interstitialAd;

    private InterstitialAdManager() {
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

    public final void release() {
        InterstitialAdCache adRequest = interstitialAd;
        if (adRequest != null) {
            adRequest.fillQueue();
        }
    }

    public final void load(Activity activity) {
        currentActivity = activity;
        List<String> interstitialKeys = AdManager.INSTANCE.getEventTracker().getFvList();
        if (interstitialKeys != null) {
            if (!interstitialKeys.isEmpty()) {
                InterstitialAdManager interstitialAdManager = INSTANCE;
                interstitialAd = new InterstitialAdCache(activity, interstitialKeys.get(0), interstitialAdManager.getCacheCount(), false);
            }
        }
    }

    public final void show(boolean i, Function0<Unit> endCallback) {
        Activity activity = currentActivity;
        Unit result = null;
        if (activity != null) {
            if (ActivityUtils.isActivityAlive(activity) && enabled) {
                activity = activity;
            } else {
                activity = null;
            }
            if (activity != null) {
                InterstitialAdCache adRequest = interstitialAd;
                if (adRequest != null) {
                    FullScreenAd ad = adRequest.nextAd();
                    if (ad != null) {
                        enabled = false;
                        ad.setListener(new AdListener() {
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
