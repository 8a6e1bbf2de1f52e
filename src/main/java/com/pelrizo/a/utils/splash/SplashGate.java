/*
 * Splash readiness needs both a stored platform code of 0 and a true result from
 * PlayProtectPolicy.INSTANCE.allowsSplash().
 */
package com.pelrizo.a.utils.splash;

import com.pelrizo.app.utils.PlayProtectPolicy;

/**
 * 功能：开屏策略。
 */
public final class SplashGate {

    public static final SplashGate INSTANCE = new SplashGate();

    private static boolean flag = false;

    private SplashGate() {
    }

    public final void setFlag(Integer appPlatform) {
        // A null code clears the flag, so only an explicit 0 sets it.
        flag = appPlatform != null && appPlatform == 0;
    }

    public final boolean isSplashReady() {
        return flag && PlayProtectPolicy.INSTANCE.allowsSplash();
    }
}
