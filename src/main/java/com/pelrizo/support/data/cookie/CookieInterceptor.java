/*
 * OkHttp interceptor that adds the stored session cookie to requests for cookie hosts. It passes
 * every response to CookieStore to pick up a new or cleared cookie.
 */
package com.pelrizo.support.data.cookie;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {
    private CookieStore cookieStore;

    public CookieInterceptor(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    private String formatCookie(Cookie cookie) {
        return cookie.name() + "=" + cookie.value();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Cookie cookie = cookieStore.findCookie(request.url());
        if (cookie != null) {
            String cookieString = formatCookie(cookie);
            String oldCookie = request.header("Cookie");
            if (!TextUtils.isEmpty(oldCookie)) {
                // The stored cookie goes first. For example, td_auth=abc with an existing header
                // lang=en becomes td_auth=abc; lang=en.
                cookieString += "; " + oldCookie;
            }
            builder.header("Cookie", cookieString);
        }
        Response response = chain.proceed(builder.build());
        // Reached only when proceed returns, so a failed request leaves the store unchanged.
        cookieStore.saveFromResponse(response);
        return response;
    }
}
