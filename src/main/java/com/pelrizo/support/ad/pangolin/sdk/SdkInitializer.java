/*
 * Turns cached ad requests for two network codes into PangolinAdData entries, starting the TTAdSdk
 * once on demand before the first one is built. load filters on the network code, then initAndWait
 * blocks the calling thread while doInit runs on the main thread. doInit reads the app ids from
 * AdManager, calls TTAdSdk.init and start, and wakes the waiter from the start callback. The
 * volatile initialized flag holds the shared result: a failed or timed-out start leaves it false,
 * so load returns null and the next load tries again.
 */
package com.pelrizo.support.ad.pangolin.sdk;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.config.AppInfoDetail;
import com.pelrizo.support.ad.base.config.AppInfoModel;
import com.pelrizo.support.ad.base.loader.AdLoader;
import com.pelrizo.support.utils.utils.AndroidUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SdkInitializer implements AdLoader {
    /**
     * Written by the start callbacks and read by loader threads outside any lock, hence volatile.
     */
    private volatile boolean initialized;
    private final Object initLock = new Object();
    private final Object callbackLock = new Object();
    private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    private final void initAndWait() {
        // initLock lets only one caller post an init at a time; callers queued behind it return at
        // once if the first attempt succeeded, and otherwise post their own attempt.
        synchronized (initLock) {
            if (initialized) return;
            try {
                synchronized (callbackLock) {
                    // posted while holding the lock, so the answer can't come before the wait
                    mainHandler.post(() -> doInit());
                    // Waits at most 10000 ms; if no notify arrives by then, the call returns with
                    // initialized still false and load gives null.
                    callbackLock.wait(10000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    private final void doInit() {
        // When the SDK is already started, this still notifies so the waiter does not sit out the
        // full timeout.
        if (initialized) {
            synchronized (callbackLock) {
                callbackLock.notifyAll();
            }
            return;
        }

        if (initialized) {
            synchronized (callbackLock) {
                callbackLock.notifyAll();
            }
            return;
        }

        AdManager adm = AdManager.INSTANCE;
        String ttId = null;
        AppInfoModel ttInfo = adm.getAppInfo();
        if (ttInfo != null) {
            AppInfoDetail tt = ttInfo.getTt();
            if (tt != null) {
                ttId = tt.getAppid();
            }
        }

        String gmId = null;
        AppInfoModel gmInfo = adm.getAppInfo();
        if (gmInfo != null) {
            AppInfoDetail gm = gmInfo.getGm();
            if (gm != null) {
                gmId = gm.getAppid();
            }
        }

        // 配置了 gm 的 appid 时优先使用，并开启 mediation
        if (gmId != null && !StringsKt.isBlank(gmId)) {
            ttId = gmId;
        } else if (ttId == null || StringsKt.isBlank(ttId)) {
            ttId = "";
        }

        // This return is taken only when neither appid is set, because the branch above turns a
        // missing tt id into an empty string; it notifies so the waiter returns early.
        if (ttId == null || StringsKt.isBlank(ttId)) {
            synchronized (callbackLock) {
                callbackLock.notifyAll();
            }
            return;
        }

        // The app name is read from the application's manifest metadata and is only logged when
        // blank, not rejected.
        String ttName = AndroidUtils.getAppNameFromMetaData(adm.getConfig().getApplication());

        // 检查参数是否有效
        if (StringsKt.isBlank(ttId)) {
            Log.e("PangolinAd", "cannot find TTAppId in Manifest");
        }
        if (StringsKt.isBlank(ttName)) {
            Log.e("PangolinAd", "cannot find TTAppName in Manifest");
        }

        // A non-blank gm appid both replaces the tt id and switches on useMediation; with only a
        // tt id, mediation stays off.
        TTAdSdk.init(
                adm.getConfig().getApplication(),
                new com.bytedance.sdk.openadsdk.TTAdConfig.Builder()
                        .appId(ttId)
                        .useMediation(!(gmId == null || StringsKt.isBlank(gmId)))
                        .appName(ttName)
                        .debug(adm.isDebug())
                        .directDownloadNetworkType(4,
                                3,
                                5,
                                2,
                                1)
                        .build()
        );

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // The flag is set before notifyAll, so the thread woken in initAndWait reads it as
                // true.
                initialized = true;
                synchronized (callbackLock) {
                    callbackLock.notifyAll();
                }
            }

            @Override
            public void fail(int i, String s) {
                // Failure also notifies, so load returns null right away instead of waiting out
                // the timeout.
                initialized = false;
                synchronized (callbackLock) {
                    callbackLock.notifyAll();
                }
            }
        });
    }

    private final AdRequest createAdData(com.pelrizo.support.ad.base.load.cache.AdRequest data) {
        // Show URLs become start trackers and click URLs become end trackers. The network code
        // sets both enabled (true only for "5") and the network type. The null sdkTag with mask
        // 4096 makes the defaulting constructor supply the tag.
        return new PangolinAdData(
                Intrinsics.areEqual(data.getAdnt(), "5"),
                data.getAdKey(),
                data.getAdId(),
                data.getAdvertId(),
                data.getOrigin(),
                data.getPmt(),
                data.getAdnt(),
                data.getShowUrls(),
                data.getClickUrls(),
                data.getExtras(),
                data.getParams(),
                data.getRequestId(),
                null,
                4096,
                null
        );
    }

    @Override
    public AdRequest load(com.pelrizo.support.ad.base.load.cache.AdRequest adInfo) {
        // Throws on a null adInfo before any filtering.
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        // Only network codes "3" and "5" are handled; any other code returns null without touching
        // the SDK.
        if (!(Intrinsics.areEqual(adInfo.getAdnt(), "3") ||  Intrinsics.areEqual(adInfo.getAdnt(), "5"))) {
            return null;
        }
        initAndWait();
        if (!initialized) return null;

        return createAdData(adInfo);
    }
}
