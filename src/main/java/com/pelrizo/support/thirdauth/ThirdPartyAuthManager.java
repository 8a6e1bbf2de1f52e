/*
 * Starts a third party sign-in and keeps the handler it created, so that a later result can find
 * its callback. configure copies the app ids into the shared AlipayConfig singleton that handlers
 * read, so it has to run before start. The handler lives in a static field and is replaced on each
 * start.
 */
package com.pelrizo.support.thirdauth;

import android.app.Activity;

import com.pelrizo.support.thirdauth.platform.AuthHandler;

public final class ThirdPartyAuthManager {
    public static final ThirdPartyAuthManager INSTANCE = new ThirdPartyAuthManager();

    private static AuthHandler currentAuth;

    private ThirdPartyAuthManager() {
    }

    /**
     * Starts third party authentication.
     *
     * @param activity {@link Activity}
     * @param type     {@link ThirdPartyPlatform}
     * @param callback {@link AuthCallback}
     */
    public void start(Activity activity, ThirdPartyPlatform type, AuthCallback callback) {
        // Overwrites any earlier handler; when the registry returns null the stored handler
        // becomes null and nothing starts.
        currentAuth = AuthProviders.registry.create(activity, type, callback);

        if (null != currentAuth) {
            currentAuth.start();
        }
    }

    /**
     * config third party identification.
     *
     * @param config {@link ThirdAuthConfig}
     */
    public void configure(ThirdAuthConfig config) {
        AlipayConfig alipayConfig = AlipayConfig.INSTANCE;
        alipayConfig.setWechatAppId(config.getWechatAppId());
        alipayConfig.setAlipayAppId(config.getAlipayAppId());
    }

    public static void init(ThirdAuthConfig config) {
        INSTANCE.configure(config);
    }

    public void authorize(Activity activity, ThirdPartyPlatform type, AuthCallback callback) {
        start(activity, type, callback);
    }

    public AuthHandler getCurrentAuth() {
        return currentAuth;
    }
}
