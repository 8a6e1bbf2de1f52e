package com.pelrizo.app.utils;

import com.pelrizo.support.data.HttpManager;

/**
 * 统一的字符串文案提供者。
 *
 */
public final class StringProvider {

    public static final StringProvider INSTANCE = new StringProvider();

    private StringProvider() {
        // util类，禁止实例化
    }

    /** The device id Shumei issued (FraudHelper's). */
    public String getPrimaryText() {
        return FraudHelper.INSTANCE.getDeviceId();
    }

    /** The session the backend issued (td_auth). */
    public String getSecondaryText() {
        return HttpManager.getSessionId();
    }
}
