/*
 * Drives the Tongdun FMAgent SDK to obtain a blackbox string and hands it to one pending callback.
 * start and scheduleRefresh call initSdk, which returns early when the Td setting is blank.
 * Otherwise it stores a non-null callback and, if no init is in flight, arms a 60-second timeout
 * and initializes FMAgent. Either the timeout or a blackbox delivery plus a 2-second delay then
 * clears timeoutHandler, sets ready, passes the stored blackbox to the callback and drops it.
 * scheduleRefresh also re-runs itself on the main looper every td_did_update_interval seconds.
 */
package com.pelrizo.app.utils;

import android.os.Handler;
import android.os.Looper;

import cn.tongdun.android.shell.FMAgent;

import com.pelrizo.app.CustomApplication;
import com.pelrizo.app.ServerUrls;
import com.pelrizo.app.config.ClickConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TongdunManager {
    public static final TongdunManager INSTANCE = new TongdunManager();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only the latest non-null listener is kept. A second start before completion replaces the
     * first, which is then not called.
     */
    private static Function1<? super String, Unit> callback;
    /**
     * Last blackbox delivered by the SDK. It stays empty until one arrives and is kept across
     * later inits.
     */
    private static String blackbox = "";
    private static final Map<String, String> params = new LinkedHashMap<>();
    /**
     * True while no init is in flight. initSdk clears it and both completion paths restore it, so
     * overlapping calls only update the callback.
     */
    private static boolean ready = true;
    /**
     * Kept separate from handler so that clearing timeout and delay tasks leaves the periodic
     * refresh in place, and the reverse.
     */
    private static final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private static final long timeoutMillis = 60000;
    private TongdunManager() {
    }

    public static void startWithDefault(TongdunManager tongdunManager, Function1 listener, int mask, Object unused) {
        // Bit 0 of mask marks the listener argument as omitted, so null is passed instead.
        if ((mask & 1) != 0) {
            listener = null;
        }
        tongdunManager.start(listener);
    }
    public final void start(Function1<? super String, Unit> onResult) {
        if (StringsKt.isBlank(ServerUrls.INSTANCE.getTd())) {
            return;
        }
        CustomApplication app = CustomApplication.Companion.requireApp();
        initSdk(app, onResult);
    }
    private final void initSdk(CustomApplication customApplication, Function1<? super String, Unit> onResult) {
        final TongdunManager manager = this;
        ServerUrls serverUrls = ServerUrls.INSTANCE;
        if (StringsKt.isBlank(serverUrls.getTd())) {
            return;
        }
        // A null onResult leaves any earlier callback in place instead of clearing it.
        if (onResult != null) {
            TongdunManager.callback = onResult;
        }
        if (!ready) {
            return;
        }
        ready = false;
        // If FMAgent never calls back, this fires after 60 s and reports whatever blackbox is
        // stored, possibly empty.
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
        Function1<? super String, Unit> listener = callback;
        if (listener != null) {
            listener.invoke(blackbox);
        }
        callback = null;
    }
    private static final void onBlackboxReady(TongdunManager tongdunManager, String str) {
        DebugLogger.INSTANCE.logDebug("");
        TongdunManager.blackbox = str;
        // Posted on timeoutHandler, so the callback runs on the main looper. The 60-second timeout
        // stays pending until this task clears it.
        timeoutHandler.postDelayed(() -> {
            onBlackboxDelayed(tongdunManager);
        }, 2000L);
    }
    private static final void onBlackboxDelayed(TongdunManager tongdunManager) {
        timeoutHandler.removeCallbacksAndMessages(null);
        ready = true;
        DebugLogger.INSTANCE.logDebug("");
        Function1<? super String, Unit> listener = callback;
        if (listener != null) {
            listener.invoke(blackbox);
        }
        callback = null;
    }

    public final String getBlackbox() {
        if (StringsKt.isBlank(ServerUrls.INSTANCE.getTd())) {
            return "";
        }
        // Before any blackbox has arrived, this asks FMAgent.onEvent directly instead of returning
        // the empty field.
        if (StringsKt.isBlank(blackbox)) {
            return FMAgent.onEvent(CustomApplication.Companion.requireApp());
        }
        return blackbox;
    }
    public final void scheduleRefresh(CustomApplication customApplication) {
        ServerUrls serverUrls = ServerUrls.INSTANCE;
        if (!StringsKt.isBlank(serverUrls.getTd())) {
            initSdk(customApplication, null);
            // Removing pending refreshes before posting keeps at most one scheduled, even under
            // repeated calls.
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
            if (value != null && !StringsKt.isBlank(value)) {
                return Integer.parseInt(value);
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        // Used when the config value is missing, blank or not an integer.
        return 7200;
    }
}
