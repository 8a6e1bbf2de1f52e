package com.pelrizo.app.utils;

import com.pelrizo.support.data.HttpManager;

/**
 * The device ids sent with the device info: Shumei's device id and the backend's session.
 *
 */
public final class StringProvider {

    public static final StringProvider INSTANCE = new StringProvider();

    private StringProvider() {
        // util类，禁止实例化
    }

    /** The device id Shumei issued (FraudHelper's). */
    public String getShumeiDeviceId() {
        return FraudHelper.INSTANCE.getDeviceId();
    }

    /** The session the backend issued (td_auth). */
    public String getSessionId() {
        return HttpManager.getSessionId();
    }
}
