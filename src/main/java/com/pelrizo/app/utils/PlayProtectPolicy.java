/*
 * Gates three checks, A, B and C, on values kept in the play_protect_policy SharedPreferences: a
 * per-check counter and the first-run time. Each shouldShow method passes its counter, a count
 * threshold and an interval in seconds from ClickConfig to checkInterval. While a counter is below
 * its threshold, the check also increments it through the matching incrementer, so repeated checks
 * climb toward the threshold. Until recordFirstRun stores a time, the stored -1 makes the elapsed
 * time far larger than any ordinary interval. B additionally honours a one-shot skip flag.
 */
package com.pelrizo.app.utils;

import android.content.SharedPreferences;

import com.pelrizo.app.CustomApplication;
import com.pelrizo.app.config.ClickConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class PlayProtectPolicy {

    public static final PlayProtectPolicy INSTANCE = new PlayProtectPolicy();
    /**
     * Opened at class initialisation through requireApp, so the application must exist before this
     * class is first used. Mode 0 is MODE_PRIVATE.
     */
    private static final SharedPreferences prefs =
            CustomApplication.Companion.requireApp().getSharedPreferences("play_protect_policy", 0);
    /**
     * Held only in memory, so a process restart clears it.
     */
    private static boolean skipNextCheck = false;

    private PlayProtectPolicy() {
    }

    /**
     * These static accessors let the incrementer classes read and write the private counters.
     */
    public static final int peekIntalPtCount(PlayProtectPolicy policy) {
        return policy.getIntalPtCount();
    }

    public static final int peekSecondCount(PlayProtectPolicy policy) {
        return policy.getSecondCount();
    }

    public static final int peekThirdCount(PlayProtectPolicy policy) {
        return policy.getThirdCount();
    }

    public static final void setIntalPtCount(PlayProtectPolicy policy, int value) {
        policy.saveIntalPtCount(value);
    }

    public static final void setSecondCount(PlayProtectPolicy policy, int value) {
        policy.saveSecondCount(value);
    }

    public static final void setThirdCount(PlayProtectPolicy policy, int value) {
        policy.saveThirdCount(value);
    }

    private final long getRunAppAllTime() {
        // -1 means recordFirstRun has not stored a time yet.
        return prefs.getLong("run_app_all_time", -1L);
    }

    private final void saveRunAppAllTime(long value) {
        prefs.edit().putLong("run_app_all_time", value).apply();
    }

    private final int getIntalPtCount() {
        return prefs.getInt("intal_pt_count", 0);
    }

    private final void saveIntalPtCount(int value) {
        prefs.edit().putInt("intal_pt_count", value).apply();
    }

    private final int getSecondCount() {
        return prefs.getInt("second_count", 0);
    }

    private final void saveSecondCount(int value) {
        prefs.edit().putInt("second_count", value).apply();
    }

    /**
     * Each threshold getter returns 0 when its value is missing, blank or unparsable. A count
     * threshold of 0 means a non-negative count is never below it. An interval of 0 means the time
     * condition does not hold. Either default therefore lets the check pass.
     */
    private final int getIntThresholdA() {
        try {
            String value = ClickConfig.getConfigValue("");
            if (value != null) {
                String str = !StringsKt.isBlank(value) ? value : null;
                if (str != null) {
                    return Integer.parseInt(str);
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return 0;
    }

    private final long getLongThresholdA() {
        try {
            String value = ClickConfig.getConfigValue("");
            if (value != null) {
                String str = !StringsKt.isBlank(value) ? value : null;
                if (str != null) {
                    return Long.parseLong(str);
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return 0L;
    }

    private final int getSecondCountThresholdB() {
        try {
            String value = ClickConfig.getConfigValue("");
            if (value != null) {
                String str = !StringsKt.isBlank(value) ? value : null;
                if (str != null) {
                    return Integer.parseInt(str);
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return 0;
    }

    private final long getLongThresholdB() {
        try {
            String value = ClickConfig.getConfigValue("");
            if (value != null) {
                String str = !StringsKt.isBlank(value) ? value : null;
                if (str != null) {
                    return Long.parseLong(str);
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return 0L;
    }

    private final int getIntThresholdC() {
        try {
            String value = ClickConfig.getConfigValue("");
            if (value != null) {
                String str = !StringsKt.isBlank(value) ? value : null;
                if (str != null) {
                    return Integer.parseInt(str);
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return 0;
    }

    private final long getLongThresholdC() {
        try {
            String value = ClickConfig.getConfigValue("");
            if (value != null) {
                String str = !StringsKt.isBlank(value) ? value : null;
                if (str != null) {
                    return Long.parseLong(str);
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return 0L;
    }

    private final int getThirdCount() {
        return prefs.getInt("third_count", 0);
    }

    private final void saveThirdCount(int value) {
        prefs.edit().putInt("third_count", value).apply();
    }

    public final boolean shouldShowA() {
        return checkInterval(getIntalPtCount(), getIntThresholdA(), getLongThresholdA(), IntalPtCountIncrementer.INSTANCE);
    }
    public final boolean shouldShowB() {
        // The flag is consumed on read, so only one call is skipped. A skipped call returns false
        // without touching the counter.
        if (skipNextCheck) {
            skipNextCheck = false;
            return false;
        }
        return checkInterval(getSecondCount(), getSecondCountThresholdB(), getLongThresholdB(), SecondCountIncrementer.INSTANCE);
    }

    public final boolean shouldShowC() {
        return checkInterval(getThirdCount(), getIntThresholdC(), getLongThresholdC(), ThirdCountIncrementer.INSTANCE);
    }
    // Allowed unless both the count is under its threshold and the first run lies within the interval.
    private final boolean checkInterval(int count, int threshold, long intervalSeconds, Function0<Unit> onBelowThreshold) {
        // Example with threshold 3, interval 86400 s, count 1 and first run one hour ago. The
        // count is below threshold (stored count becomes 2) and 3,600,000 ms < 86,400,000 ms, so
        // hits is 2 and the result is false. With count 3, hits is at most 1 and the result is
        // true.
        int hits = 0;
        if (count < threshold) {
            // The counter grows only while below threshold, so once it reaches the threshold this
            // branch stops running.
            onBelowThreshold.invoke();
            hits = 1;
        }
        // The interval is in seconds and compared in milliseconds. The multiplication is done in
        // long, so large intervals do not overflow.
        if (System.currentTimeMillis() - getRunAppAllTime() < intervalSeconds * 1000) {
            hits++;
        }
        return hits < 2;
    }
    public final void recordFirstRun() {
        long firstRun = getRunAppAllTime();
        // Stores a time only when none is set yet, so later calls keep the original first run.
        if (firstRun <= 0) {
            saveRunAppAllTime(System.currentTimeMillis());
        }
    }
    /** The splash gate's check (SplashGate): B is the one a caller can skip once, e.g. on coming back from an ad. */
    public final boolean allowsSplash() {
        return shouldShowB();
    }
    public final void setSkipNextCheck(boolean skip) {
        // Setting true makes the next shouldShowB or allowsSplash return false once.
        skipNextCheck = skip;
    }
}
