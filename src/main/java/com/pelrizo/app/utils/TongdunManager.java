package com.pelrizo.app.utils;

import android.os.Handler;
import android.os.Looper;

import cn.tongdun.android.shell.FMAgent;

import com.pelrizo.app.CustomApplication;
import com.pelrizo.app.ServerUrls;
import com.pelrizo.app.config.ClickConfig;

import f.a0.c.l;
import f.g0.f_2;
import f.m;
import f.t;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TongdunManager {
    public static final TongdunManager INSTANCE = new TongdunManager();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static l<? super String, t> callback;
    private static String blackbox = "";
    private static final Map<String, String> params = new LinkedHashMap<>();
    private static boolean ready = true;
    private static final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private static final long timeoutMillis = 60000;
    private TongdunManager() {
    }

    public static void startWithDefault(TongdunManager tongdunManager, l listener, int mask, Object unused) {
        if ((mask & 1) != 0) {
            listener = null;
        }
        tongdunManager.start(listener);
    }
    public final void start(l<? super String, t> onResult) {
        if (f_2.m(ServerUrls.INSTANCE.getTd())) {
            return;
        }
        CustomApplication app = CustomApplication.Companion.requireApp();
        initSdk(app, onResult);
    }
    private final void initSdk(CustomApplication customApplication, l<? super String, t> onResult) {
        final TongdunManager manager = this;
        ServerUrls serverUrls = ServerUrls.INSTANCE;
        if (f_2.m(serverUrls.getTd())) {
            return;
        }
        if (onResult != null) {
            TongdunManager.callback = onResult;
        }
        if (!ready) {
            return;
        }
        ready = false;
        timeoutHandler.postDelayed(() -> {
            onInitTimeout(manager);
        }, timeoutMillis);
        DebugLogger.INSTANCE.logDebug("");
        FMAgent.Builder builder = new FMAgent.Builder()
                .production(true)
                .partner(serverUrls.getTd())
                .callback((value) -> {
                    onBlackboxReady(manager, value);
                });

        FMAgent.init(customApplication, builder);
    }
    private static final void onInitTimeout(TongdunManager tongdunManager) {
        timeoutHandler.removeCallbacksAndMessages(null);
        ready = true;
        DebugLogger.INSTANCE.logDebug("");
        l<? super String, t> listener = callback;
        if (listener != null) {
            listener.invoke(blackbox);
        }
        callback = null;
    }
    private static final void onBlackboxReady(TongdunManager tongdunManager, String str) {
        DebugLogger.INSTANCE.logDebug("");
        TongdunManager.blackbox = str;
        timeoutHandler.postDelayed(() -> {
            onBlackboxDelayed(tongdunManager);
        }, 2000L);
    }
    private static final void onBlackboxDelayed(TongdunManager tongdunManager) {
        timeoutHandler.removeCallbacksAndMessages(null);
        ready = true;
        DebugLogger.INSTANCE.logDebug("");
        l<? super String, t> listener = callback;
        if (listener != null) {
            listener.invoke(blackbox);
        }
        callback = null;
    }

    public final String getBlackbox() {
        if (f_2.m(ServerUrls.INSTANCE.getTd())) {
            return "";
        }
        if (f_2.m(blackbox)) {
            String onEvent = FMAgent.onEvent(CustomApplication.Companion.requireApp());
            return onEvent;
        }
        return blackbox;
    }
    public final void scheduleRefresh(CustomApplication customApplication) {
        ServerUrls serverUrls = ServerUrls.INSTANCE;
        if (!f_2.m(serverUrls.getTd())) {
            initSdk(customApplication, null);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                runDelayedRefresh(customApplication);
            }, getDidUpdateInterval() * 1000L);
        }
    }
    private static final void runDelayedRefresh(CustomApplication customApplication) {
        INSTANCE.scheduleRefresh(customApplication);
    }
    private final int getDidUpdateInterval() {
        try {
            String value = ClickConfig.getConfigValue("td_did_update_interval");
            t unit;
            if (value == null) {
                unit = null;
            } else {
                if (!f_2.m(value)) {
                    return Integer.parseInt(value);
                }
                unit = t.a;
            }
            f.l.b(unit);
        } catch (Throwable e) {
            f.l.b(m.a(e));
        }
        return 7200;
    }
}
