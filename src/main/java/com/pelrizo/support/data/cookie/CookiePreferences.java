/*
 * Persists one authentication cookie as only its value and expiry time, in a private
 * SharedPreferences file written synchronously with commit. It rebuilds the full cookie from those
 * two entries, using a fixed name, domain, path and flags.
 */
package com.pelrizo.support.data.cookie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.Cookie;

@SuppressLint("ApplySharedPref")
public class CookiePreferences {
    private final SharedPreferences preferences;

    public CookiePreferences(Context context) {
        this(context.getSharedPreferences("wzr_auth_cookie_pref", Context.MODE_PRIVATE));
    }

    private CookiePreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void clear() {
        preferences.edit().clear().commit();
    }

    void saveValue(String value, long expiredAt) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("wzr_auth_value", value);
        editor.putLong("wzr_auth_expired", expiredAt);
        editor.commit();
    }

    Cookie loadCookie() {
        String value = preferences.getString("wzr_auth_value", null);
        // A missing expiry reads as 0, which Cookie.Builder treats as long past, so that cookie
        // counts as expired.
        long expired = preferences.getLong("wzr_auth_expired", 0);
        if (value == null) {
            return null;
        }
        return new Cookie.Builder().name("td_auth").domain("service.example").path("/").secure().httpOnly()
                .value(value).expiresAt(expired).build();
    }

    /**
     * Only the value and expiry are stored; any other attribute of the given cookie is lost on
     * reload.
     */
    void saveCookie(Cookie cookie) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("wzr_auth_value", cookie.value());
        editor.putLong("wzr_auth_expired", cookie.expiresAt());
        editor.commit();
    }
}
