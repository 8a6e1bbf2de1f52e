/*
 * Wraps the Shumei SmAntiFraud SDK. initAntiFraud creates it with the organization, app id and
 * public key from ServerUrls, adding an IdsCollector. getDeviceId returns the device id it
 * provides, URL-encoded. Both skip the SDK when any of the three settings is blank, in which case
 * getDeviceId returns an empty string.
 */
package com.pelrizo.app.utils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.ishumei.smsdk_ids.IdsCollector;
import com.pelrizo.app.CustomApplication;
import com.pelrizo.app.ServerUrls;

import kotlin.text.StringsKt;

import java.net.URLEncoder;

public final class FraudHelper {
    public static final FraudHelper INSTANCE = new FraudHelper();
    private FraudHelper() {
    }
    public final String getDeviceId() {
        String out = "";
        ServerUrls serverUrls = ServerUrls.INSTANCE;
        if (!StringsKt.isBlank(serverUrls.getOrgna())
                && !StringsKt.isBlank(serverUrls.getAppid())
                && !StringsKt.isBlank(serverUrls.getApKey())) {
            try {
                // UTF-8 URL-encoding lets the id go into a query parameter. A null id makes encode
                // throw, which the catch below absorbs.
                out = URLEncoder.encode(SmAntiFraud.getDeviceId(), "UTF-8");
            } catch (Exception e) {
                // the id stays empty when it cannot be read or encoded
            }
        }
        return out;
    }
    public final void initAntiFraud(CustomApplication customApplication) {
        ServerUrls serverUrls = ServerUrls.INSTANCE;
        // Uses the same three-setting test as getDeviceId, so the SDK is never created with
        // partial settings.
        if (StringsKt.isBlank(serverUrls.getOrgna())
                || StringsKt.isBlank(serverUrls.getAppid())
                || StringsKt.isBlank(serverUrls.getApKey())) {
            return;
        }
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(serverUrls.getOrgna());
        option.setAppId(serverUrls.getAppid());
        option.setPublicKey(serverUrls.getApKey());
        option.addSubCollectors(new IdsCollector());
        SmAntiFraud.create(customApplication, option);
    }
}
