/*
 * Turns cached ad entries whose network type is "4" into KsAdData, after making sure the Kuaishou
 * SDK has started. A loading thread posts initSdk to the main looper and waits on waitLock for up
 * to 10 seconds. initSdk or its start callbacks set the volatile initialized flag and notify that
 * waiter. initLock lets only one loader run this handshake at a time, and later loaders skip it
 * once initialized is true. If start fails, times out or finds no app id, load returns null and
 * the next load tries again.
 */
package com.pelrizo.support.ad.ks.provider;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.AppInfoDetail;
import com.pelrizo.support.ad.base.config.AppInfoModel;
import com.pelrizo.support.ad.base.loader.AdLoader;
import com.pelrizo.support.utils.utils.AndroidUtils;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 快手广告提供者 - 负责快手SDK的初始化和广告数据的构建
 *
 * <p>快手广告SDK的接入流程：
 * <ol>
 *   <li>初始化快手SDK（KsAdSDK.init + KsAdSDK.start）</li>
 *   <li>初始化成功后构建广告数据</li>
 * </ol>
 */
public final class KsAdProvider implements AdLoader {
    
    // 初始化锁
    private final Object initLock = new Object();
    
    // 等待锁
    private final Object waitLock = new Object();
    
    // 主线程Handler
    private final Handler handler = new Handler(Looper.getMainLooper());
    
    // 初始化状态标志
    private volatile boolean initialized = false;
    
    /**
     * 等待快手SDK初始化完成
     * 如果尚未初始化，会在主线程初始化SDK并等待完成
     */
    private void waitForInit() {
        // Holding initLock across the wait makes a second loader block here. It then re-reads
        // initialized and posts again only if the first attempt did not succeed.
        synchronized (initLock) {
            if (!initialized) {
                try {
                    // Called on the main thread, this wait always lasts the full 10 seconds,
                    // because the posted initSdk cannot run until the wait ends. A timeout leaves
                    // initialized false.
                    synchronized (waitLock) {
                        // posted while holding the lock, so the answer can't come before the wait
                        handler.post(() -> initSdk(this));
                        // 等待最多10秒
                        waitLock.wait(10000L);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt status that wait cleared. load then checks
                    // initialized as usual.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
    
    /**
     * 加载广告
     * @param adInfo 广告信息
     * @return 构建的广告数据对象，非快手广告或SDK未初始化时返回null
     */
    @Override
    public AdRequest load(com.pelrizo.support.ad.base.load.cache.AdRequest adInfo) {
        // Any network type other than "4" returns null at once without touching the SDK.
        if (Intrinsics.areEqual(adInfo.getAdnt(), "4")) {
            // 快手广告类型为4
            waitForInit();
        } else {
            return null;
        }
        
        // Still false after a timeout, a failed start, a missing app id or an interrupt. The
        // caller gets null, and a later load retries initialisation.
        if (!initialized) {
            return null;
        }
        
        return buildAdData(adInfo);
    }
    
    /**
     * 初始化快手SDK
     */
    private static void initSdk(KsAdProvider provider) {
        // The SDK has already started, so notify at once and the waiter does not sit out its full
        // timeout.
        if (provider.initialized) {
            synchronized (provider.waitLock) {
                provider.waitLock.notifyAll();
            }
            return;
        }
        
        AdManager adm = AdManager.instance;
        AppInfoModel appInfo = adm.getAppInfo();
        // The app id is read from appInfo, then ks, then appid. A null anywhere along that path,
        // or a blank id, ends initialisation without starting the SDK.
        String ksAppId = null;
        if (appInfo != null) {
            AppInfoDetail ks = appInfo.getKs();
            if (ks != null) {
                ksAppId = ks.getAppid();
            }
        }
        if (ksAppId == null || StringsKt.isBlank(ksAppId)) {
            // Waking the waiter here makes load return null promptly instead of after 10 seconds.
            synchronized (provider.waitLock) {
                provider.waitLock.notifyAll();
            }
            return;
        }

        // The app name comes from the application's metadata. A blank name is only logged, and
        // init still proceeds.
        String ksAppName = AndroidUtils.getAppNameFromMetaData(adm.getConfig().getApplication());

        if (StringsKt.isBlank(ksAppId)) Log.e("Ks", "cannot find KsAppId in Manifest");
        if (StringsKt.isBlank(ksAppName)) Log.e("Ks", "cannot find KsAppName in Manifest");

        KsAdSDK.init(adm.getConfig().getApplication(), new SdkConfig.Builder()
                .appId(ksAppId)
                .appName(ksAppName)
                .showNotification(true) // 是否展示下载通知栏
                .debug(adm.isDebug())
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        // This may fire after the waiter has already timed out; the flag is still
                        // set, so the next load builds data without a new init.
                        provider.initialized = true;
                        synchronized (provider.waitLock) {
                            provider.waitLock.notifyAll();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Leaves the flag false, so the next load posts initSdk again.
                        provider.initialized = false;
                        synchronized (provider.waitLock) {
                            provider.waitLock.notifyAll();
                        }
                    }
                }).build());
        // start runs after init has registered the start callback, whose onSuccess or onFail wakes
        // the waiting loader.
        KsAdSDK.start();
    }
    
    /**
     * 构建广告数据对象
     * @param model 广告信息模型
     * @return 构建的广告数据对象
     */
    private AdRequest buildAdData(com.pelrizo.support.ad.base.load.cache.AdRequest model) {
        // Copies the cached entry field by field. Show URLs become susList, click URLs become
        // cusList, getParams becomes extraData and getRequestId becomes groupId. A null adKey,
        // advertId or URL list makes the KsAdData constructor throw.
        String adKey = model.getAdKey();
        Integer adId = model.getAdId();
        String advertId = model.getAdvertId();
        String origin = model.getOrigin();
        String adFormat = model.getPmt();
        String networkType = model.getAdnt();
        List<String> sus = model.getShowUrls();
        List<String> cus = model.getClickUrls();
        Map<String, ? extends Object> extras = model.getExtras();
        String extraData = model.getParams();
        String groupId = model.getRequestId();
        
        // sdkTag 使用默认值
        return new KsAdData(
                adKey,
                adId,
                advertId,
                origin,
                adFormat,
                networkType,
                sus,
                cus,
                extras,
                extraData,
                groupId,
                null,
                0x800,
                null
        );
    }
}
