/*
 * The answer of one sign-in attempt: the platform's auth code, or a message saying why there is
 * none. The callers implement onAuthSuccess/onAuthError; the handlers and the WeChat entry call
 * onSuccess/onError, which pass the answer on.
 */
package com.pelrizo.support.thirdauth;

public interface AuthCallback {

    void onAuthSuccess(String authCode);

    void onAuthError(String errorMsg);

    default void onSuccess(String authCode) {
        onAuthSuccess(authCode);
    }

    default void onError(String errorMsg) {
        onAuthError(errorMsg);
    }
}
