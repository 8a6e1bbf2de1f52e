/*
 * Turns an AdRequest whose network type is "7" into a BaiduInfoAd, first starting the Baidu ad SDK
 * if that has not happened yet. Companion.initSdk starts the SDK at most once per process, using a
 * static lock and a volatile flag that it checks both before and after taking the lock. If no app
 * id is configured, the flag stays false, load returns null, and the next load tries again.
 * Requests of any other network type also return null.
 */
package com.pelrizo.support.ad.baidu.bidding;

import android.util.Log;

import androidx.annotation.WorkerThread;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.config.AppInfoDetail;
import com.pelrizo.support.ad.base.config.AppInfoModel;
import com.pelrizo.support.ad.base.load.cache.AdRequest;
import com.pelrizo.support.ad.base.loader.AdLoader;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.DebugUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BaiduBidder implements AdLoader {

    public static final Companion Companion = new Companion();

    /**
     * Volatile so that the unlocked check in initSdk sees the value written inside the lock by
     * another thread.
     */
    private static volatile boolean initialized;
    private static final Object lock;

    static {
        lock = new Object();
    }

    public static final Object getLock() {
        return lock;
    }

    public static final boolean isInitialized() {
        return initialized;
    }

    public static final void setInitialized(boolean z) {
        initialized = z;
    }

    /**
     * Copies each request field into the ad info in constructor order and tags it with the literal
     * "bd".
     */
    private final BaiduInfoAd createAdInfo(AdRequest adRequest) {
        return new BaiduInfoAd(adRequest.getAdKey(), adRequest.getAdId(), adRequest.getAdvertId(), adRequest.getOrigin(), adRequest.getPmt(), adRequest.getAdnt(), adRequest.getShowUrls(), adRequest.getClickUrls(), adRequest.getExtras(), adRequest.getParams(), adRequest.getRequestId(), "bd");
    }

    @Override
    @WorkerThread
    public BaiduInfoAd load(AdRequest adRequest) {
        // "7" is the ad network type handled by this loader
        if (Intrinsics.areEqual(adRequest.getAdnt(), "7")) {
            Companion.initSdk();
            // Still false when initSdk found no app id, so no ad info is built for this request.
            if (!initialized) {
                return null;
            }
            return createAdInfo(adRequest);
        }
        return null;
    }


    public static final class Companion {
        private Companion() {
        }

        public final void initSdk() {
            if (BaiduBidder.isInitialized()) {
                return;
            }
            synchronized (BaiduBidder.getLock()) {
                // Checked again under the lock because another thread may have finished
                // initialising between the first check and taking the lock. Without this check,
                // init would run twice.
                if (BaiduBidder.isInitialized()) {
                    return;
                }
                AppInfoDetail bd;
                String appId = null;
                AppInfoModel appInfo = AdManager.instance.getAppInfo();
                if (appInfo != null && (bd = appInfo.getBd()) != null) {
                    appId = bd.getAppid();
                }
                // A null, empty or whitespace-only id only logs, which leaves the flag false so a
                // later call retries.
                if (appId == null || StringsKt.isBlank(appId)) {
                    Log.e("BaiduAd", "cannot find BDAppId in Manifest");
                } else {
                    BDAdConfig bdAdConfig = new BDAdConfig.Builder().setAppName(AndroidUtils.getAppNameFromMetaData(AdManager.instance.getConfig().getApplication())).setAppsid(appId).setDebug(DebugUtils.isDebug()).build(AdManager.instance.getConfig().getApplication());
                    bdAdConfig.init();
                    // Set only after init() returns, so an exception from init leaves the SDK
                    // marked as not initialised.
                    BaiduBidder.setInitialized(true);
                }
            }
        }
    }
}
