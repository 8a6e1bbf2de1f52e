/*
 * Keeps a daily click-receive counter and a saved welcome code in one private SharedPreferences
 * file. Every read or increment of the counter first runs checkDailyReset. On a new calendar day,
 * that method stamps the current time and zeroes the counters, so the count covers only today.
 */
package com.pelrizo.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrizo.app.CustomApplication;

public class ClickStatus {
    private static final String PREFS = "duobao_common_status";

    private static Context getContext(Context context) {
        // A null context falls back to the application context, so every public method accepts
        // null.
        return context != null ? context : CustomApplication.getContext();
    }
    private static void checkDailyReset(Context context) {
        SharedPreferences prefs = getContext(context)
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The default 0 is never the current day, so the first call ever performs a reset.
        long lastDate = prefs.getLong("click_ad_today", 0);
        if (!TimeUtils.isSameDay(lastDate)) {
            long now = System.currentTimeMillis();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("click_ad_today", now);
            editor.putInt("click_receive", 0);
            editor.putInt("click_close", 0);
            editor.apply();
        }
    }
    public static void incrementClickReceive(Context context) {
        checkDailyReset(context);
        SharedPreferences.Editor editor = getContext(context)
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit();
        // The nested getClickReceive repeats the reset check. apply updates the in-memory values
        // at once, so right after a reset this reads 0 and stores 1.
        editor.putInt("click_receive", getClickReceive(context) + 1);
        editor.apply();
    }
    public static int getClickReceive(Context context) {
        checkDailyReset(context);
        return getContext(context)
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt("click_receive", 0);
    }
    public static boolean saveWelcomeAppCode(Context context, int code) {
        SharedPreferences.Editor editor = getContext(context)
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit();
        editor.putInt("welcome_app_code", code);
        // commit writes synchronously and reports success, unlike the apply calls above.
        return editor.commit();
    }
}
