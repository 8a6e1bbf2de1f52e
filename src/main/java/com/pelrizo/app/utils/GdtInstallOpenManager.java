/*
 * Decides when to show the GDT SDK's open-or-install dialog, based on how many times the app has
 * started or returned to the foreground today. handleOpenEvent resets the daily counters when the
 * stored day stamp is stale, then bumps the counter for the event. It then reads a JSON config,
 * taken from the remote value or a built-in default, and schedules the dialog after the configured
 * delay when the new count is in that event's list. Counters and the day stamp persist in
 * SharedPreferences; the dialog is posted on a main-thread Handler, and the static dialogShown
 * flag blocks new scheduling.
 */
package com.pelrizo.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.qq.e.comm.managers.GDTAdSdk;
import com.pelrizo.app.CustomApplication;
import com.pelrizo.app.config.AnalyticsReporter;
import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.model.GdtOpenInstallConfig;

import kotlin.text.StringsKt;

import java.util.Iterator;

public final class GdtInstallOpenManager {
    /**
     * Changed only through setDialogShown; while true, scheduleDialog returns at once and nothing
     * new is queued.
     */
    private static boolean dialogShown;
    public static final GdtInstallOpenManager INSTANCE = new GdtInstallOpenManager();
    /**
     * Bound to the main looper, so the delayed showDialog runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Preferences file holding the day stamp and both daily counters; it is opened at class load,
     * so the application must already be available then.
     */
    private static final SharedPreferences prefs = CustomApplication.Companion.requireApp().getSharedPreferences("wzrfn_common_status", Context.MODE_PRIVATE);
    private static final Gson gson = new Gson();

    private GdtInstallOpenManager() {
    }

    private final int getForegroundCount() {
        return prefs.getInt("gdt_install_open_foreground", 0);
    }

    private final int getStartCount() {
        return prefs.getInt("gdt_install_open_start", 0);
    }

    private final long getInstallOpenTime() {
        return prefs.getLong("gdt_install_open_time", 0);
    }

    /**
     * Drops any pending post before queueing a new one, so only the latest match fires. A null
     * delay means immediate; for example, time 2 gives a 2000 ms delay.
     */
    private final void scheduleDialog(Integer num) {
        if (dialogShown) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            showDialog();
        }, num != null ? num.intValue() * 1000L : 0L);
    }

    private final void setForegroundCount(int value) {
        prefs.edit().putInt("gdt_install_open_foreground", value).apply();
    }

    private final void setInstallOpenTime(long value) {
        prefs.edit().putLong("gdt_install_open_time", value).apply();
    }

    private final void setStartCount(int value) {
        prefs.edit().putInt("gdt_install_open_start", value).apply();
    }

    private static final void showDialog() {
        // The SDK returns a type code; 0, 1 and 2 each report a different analytics label, and any
        // other value reports nothing.
        int dialogType = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(result -> onDialogResult(result));
        if (dialogType == 1) {
            AnalyticsReporter.report(CustomApplication.Companion.requireApp(), "ad_gdt_install_open", "广点通续安装弹框展示");
        }
        if (dialogType == 2) {
            AnalyticsReporter.report(CustomApplication.Companion.requireApp(), "ad_gdt_install_open", "广点通激活弹框展示");
        }
        if (dialogType == 0) {
            AnalyticsReporter.report(CustomApplication.Companion.requireApp(), "ad_gdt_install_open", "广点通没有可以安装或激活的应用");
        }
    }

    public final void setDialogShown(boolean shown) {
        dialogShown = shown;
    }

    /** Counts an open: event 1 is a start, 2 a return to the foreground. */
    public final void handleOpenEvent(int event) {
        // When TimeUtils.isSameDay rejects the stored stamp, including the initial 0, both
        // counters restart from zero and the stamp is set to now.
        if (!TimeUtils.isSameDay(getInstallOpenTime())) {
            setInstallOpenTime(System.currentTimeMillis());
            setStartCount(0);
            setForegroundCount(0);
        }
        // Counts are raised before matching, so the first start after a reset is compared as 1.
        if (event == 1) {
            setStartCount(getStartCount() + 1);
        }
        if (event == 2) {
            setForegroundCount(getForegroundCount() + 1);
        }
        try {
            String str;
            String configValue = ClickConfig.getConfigValue("gdt_open_install_config");
            // A null or blank remote value falls back to the built-in default below.
            if (configValue != null) {
                if (!StringsKt.isBlank(configValue)) {
                    str = configValue;
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
            if (str == null) {
                // The default gives a 2-second delay and triggers on starts 2, 5, 8, 11 and 15 and
                // on foreground returns 2, 6, 10, 15, 20 and 25. For example, the fifth start
                // matches 5 in first and schedules the dialog 2 seconds later.
                str = "{'time':2,'first':[2,5,8,11,15],'second':[2,6,10,15,20,25]}";
            }
            // Gson parses leniently, so the single-quoted default is accepted. A parse error or a
            // non-number element is swallowed by the catch below, and the counters stay updated.
            GdtOpenInstallConfig gdtOpenInstallConfig = gson.fromJson(str, GdtOpenInstallConfig.class);
            if (event == 1) {
                Iterable iterable = gdtOpenInstallConfig.getFirst();
                if (iterable != null) {
                    Iterator it = iterable.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (((Number) it.next()).intValue() == getStartCount()) {
                            scheduleDialog(gdtOpenInstallConfig.getTime());
                            return;
                        }
                    }
                }
            }
            if (event == 2) {
                Iterable iterable2 = gdtOpenInstallConfig.getSecond();
                if (iterable2 != null) {
                    Iterator it2 = iterable2.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        } else if (((Number) it2.next()).intValue() == getForegroundCount()) {
                            scheduleDialog(gdtOpenInstallConfig.getTime());
                            return;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Invalid configuration is ignored
        }
    }

    private static final void onDialogResult(int i) {
    }
}
