/*
 * Keeps the single authentication cookie in memory, backed by CookiePreferences, for
 * CookieInterceptor to attach and refresh. The in-memory copy is volatile and replaced whole, so
 * readers see either the old cookie or the new one. A td_auth Set-Cookie from a cookie host
 * replaces or clears both copies and notifies listeners.
 */
package com.pelrizo.support.data.cookie;

import android.content.Context;
import android.text.TextUtils;

import com.pelrizo.support.data.HostConfig;
import com.pelrizo.support.utils.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class CookieStore {
    private final List<CookieListener> listeners;
    private volatile Cookie cachedCookie;
    private CookiePreferences preferences;

    public CookieStore(Context context) {
        listeners = new ArrayList<>();
        preferences = new CookiePreferences(context);
        cachedCookie = preferences.loadCookie();
    }

    private static boolean isExpired(Cookie cookie) {
        // The test is strictly earlier than now, so a cookie expiring this very millisecond is
        // still valid.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private void notifyListeners(Cookie cookie) {
        String value = "";
        if (cookie != null) {
            value = cookie.value();
        }
        for (CookieListener listener : listeners) {
            listener.onCookieChanged(value);
        }
    }

    public void save(String value, long expiredAt) {
        preferences.saveValue(value, expiredAt);
        // Reloads instead of building a cookie directly, so the memory copy gets the same fixed
        // attributes as one read at start-up.
        cachedCookie = preferences.loadCookie();
    }

    /** The kept session's value; "" when there is none or it has expired. */
    public String getValue() {
        // Read once, so the expiry check and the returned value come from the same cookie.
        Cookie cookie = cachedCookie;
        return cookie != null && !isExpired(cookie) ? cookie.value() : "";
    }

    public boolean hasValidCookie() {
        return (cachedCookie != null) && !isExpired(cachedCookie) && !TextUtils.isEmpty(cachedCookie.value());
    }

    Cookie findCookie(HttpUrl url) {
        if (HostConfig.Companion.isCookieHost(url.host())) {
            if (hasValidCookie()) {
                return cachedCookie;
            } else {
                return null;
            }
        }
        return null;
    }

    void saveFromResponse(Response response) {
        HttpUrl url = response.request().url();
        List<Cookie> cookies = Cookie.parseAll(url, response.headers());
        for (Cookie cookie : cookies) {
            if (HostConfig.Companion.isCookieHost(url.host())) {
                if ("td_auth".equals(cookie.name())) {
                    // An empty value or the literal "deleted" clears the stored cookie and the
                    // whole preferences file.
                    if (!TextUtils.isEmpty(cookie.value()) && !"deleted".equals(cookie.value())) {
                        cachedCookie = cookie;
                        preferences.saveCookie(cookie);
                    } else {
                        cachedCookie = null;
                        preferences.clear();
                    }
                    // Listeners hear about every td_auth cookie in the response, even one that
                    // leaves the value unchanged.
                    notifyListeners(cachedCookie);
                }
            }
        }
        //测试信息
        if (DebugUtils.isDebug()){
            DebugUtils.info("存入 cookie : " + cookies.size());
            for (Cookie cookie : cookies) {
                DebugUtils.info(cookie.name() + " : ***");
            }
        }

    }

}
