/*
 * Turns bidding ad requests into GDT bid ads once the GDT SDK has started. For requests whose adnt
 * is "2", load blocks the calling worker thread in waitForStart. Meanwhile startSdk runs on the
 * main thread, reads the app id from AdManager, sets storage hooks and starts the SDK, and the
 * SDK's listener sets initialized and wakes the waiter. The request is converted only if
 * initialized is then true.
 */
package com.pelrizo.support.ad.gdt.bidding;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.qq.e.comm.managers.GDTAdSdk;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.config.AppInfoDetail;
import com.pelrizo.support.ad.base.config.AppInfoModel;
import com.pelrizo.support.ad.base.load.cache.AdRequest;
import com.pelrizo.support.ad.base.loader.AdLoader;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class GdtSdkInitializer implements AdLoader {

    /**
     * Volatile because the main-thread start listener writes it without holding startLock, and
     * worker threads read it.
     */
    private volatile boolean initialized = false;
    private Map<String, Object> metaData = new HashMap<>();
    /**
     * startLock lets only one caller at a time attempt a start. notifyLock carries the wake-up
     * from the main thread.
     */
    private final Object startLock = new Object();
    private final Object notifyLock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 在主线程启动 SDK，当前线程最多等待 10 秒
    private void waitForStart() {
        synchronized (startLock) {
            if (initialized) {
                return;
            }
            try {
                synchronized (notifyLock) {
                    // Posting while holding notifyLock means startSdk cannot notify until wait()
                    // releases the lock, so the wake-up is never lost. This must run on a worker
                    // thread: on the main thread the posted task could not run until the wait ran
                    // out.
                    mainHandler.post(() -> startSdk(this));
                    // Returns when notified or after 10 s. A timeout leaves initialized false, so
                    // load returns null and the next call posts a new start attempt.
                    notifyLock.wait(10 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void startSdk(GdtSdkInitializer owner) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        if (owner.initialized) {
            synchronized (owner.notifyLock) {
                owner.notifyLock.notifyAll();
            }
        } else {
            if (owner.initialized) {
                synchronized (owner.notifyLock) {
                    owner.notifyLock.notifyAll();
                }
                return;
            }
            AdManager am = AdManager.instance;
            AppInfoModel appInfo = am.getAppInfo();
            AppInfoDetail gdt = appInfo == null ? null : appInfo.getGdt();
            String gdtAppId = gdt == null ? null : gdt.getAppid();
            // A missing or blank app id wakes the waiter without starting the SDK, so load returns
            // null.
            if (gdtAppId == null || StringsKt.isBlank(gdtAppId)) {
                synchronized (owner.notifyLock) {
                    owner.notifyLock.notifyAll();
                }
            } else {
                // Registers storage callbacks that read from the GDT manager: a buyer id built
                // from metaData, and SDK info for a given position id.
                am.getStorage().setStringSupplier(() -> GDTAdSdk.getGDTAdManger().getBuyerId(owner.metaData));
                am.getStorage().setStringMapper(posId -> GDTAdSdk.getGDTAdManger().getSDKInfo(posId));
                GDTAdSdk.initWithoutStart(am.getConfig().getContext(), gdtAppId);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartFailed(Exception exception) {
                        Intrinsics.checkNotNullParameter(exception, "e");
                        owner.initialized = false;
                        synchronized (owner.notifyLock) {
                            owner.notifyLock.notifyAll();
                        }
                    }

                    @Override
                    public void onStartSuccess() {
                        owner.initialized = true;
                        synchronized (owner.notifyLock) {
                            owner.notifyLock.notifyAll();
                        }
                    }
                });
            }
        }
    }

    private com.pelrizo.support.ad.base.AdRequest convert(AdRequest adInfo) {
        return new GdtBidAd(adInfo.getAdKey(), adInfo.getAdId(), adInfo.getAdvertId(), adInfo.getOrigin(),
                adInfo.getPmt(), adInfo.getAdnt(), adInfo.getShowUrls(), adInfo.getClickUrls(), adInfo.getExtras(),
                adInfo.getParams(), adInfo.getRequestId(), "gt");
    }

    @WorkerThread
    @Override
    public com.pelrizo.support.ad.base.AdRequest load(AdRequest adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        // Any other adnt returns null without touching the SDK.
        if (Intrinsics.areEqual(adInfo.getAdnt(), "2")) {
            waitForStart();
            if (!initialized) {
                return null;
            }
            return convert(adInfo);
        } else {
            return null;
        }
    }
}
