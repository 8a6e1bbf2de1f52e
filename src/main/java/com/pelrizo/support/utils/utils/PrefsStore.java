/*
 * Keeps the OAID, the flag recording a successful OAID lookup, and a user agent in one lazily
 * built SecurePreferences store. The store uses a fixed name and key and is shared statically by
 * every caller in the process.
 */
package com.pelrizo.support.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

final class PrefsStore {
    private static com.pelrizo.support.utils.preference.SecurePreferences prefs;
    private static String prefName = "wzr_utils_pref";
    private static String prefKey = "YOUR_PREFS_KEY";
    private static String uaKey = "common_ua";

    static boolean isMsaSupported(Context context) {
        return getPrefs(context).getBoolean("msa_support", false);
    }

    static String getStoredOaid(Context context) {
        return getPrefs(context).getString("oaid", "");
    }

    /**
     * The first caller's context builds the store, and later contexts are ignored.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = new com.pelrizo.support.utils.preference.SecurePreferences(context, prefName, prefKey);
        }
        return prefs;
    }

    static String getUserAgent(Context context) {
        if (context == null) {
            return "";
        }
        return getPrefs(context).getString(uaKey, "");
    }

    static void setMsaSupported(Context context, boolean supported) {
        // apply writes in the background, whereas saveUserAgent uses commit so that it can report
        // whether the write succeeded.
        getPrefs(context).edit().putBoolean("msa_support", supported).apply();
    }

    static void setStoredOaid(Context context, String oaid) {
        getPrefs(context).edit().putString("oaid", oaid).apply();
    }

    static boolean saveUserAgent(Context context, @Nullable String userAgent) {
        // A null context or an empty user agent writes nothing and returns false.
        if (context == null || TextUtils.isEmpty(userAgent)) {
            return false;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(uaKey, userAgent);
        return editor.commit();
    }
}
