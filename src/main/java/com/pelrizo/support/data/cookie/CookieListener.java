/*
 * Told by CookieStore the new cookie value, or "" when it is cleared.
 */
package com.pelrizo.support.data.cookie;

public interface CookieListener {
    void onCookieChanged(String cookie);
}
