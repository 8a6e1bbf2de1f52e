/*
 * Stand-in for Shumei's anti-fraud SDK (SmAntiFraud), which no registry serves: create() takes the
 * organization, app id and public key, and getDeviceId() then gives the device's id, made here from
 * the device's Android ID and the organization ("" before create, as no id was issued yet).
 */
package com.ishumei.smantifraud;

import android.content.Context;
import android.provider.Settings;

import com.ishumei.smsdk_ids.IdsCollector;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SmAntiFraud {
    private static volatile String deviceId = "";

    private SmAntiFraud() {
    }

    public static final class SmOption {
        private String organization = "";
        private String appId = "";

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
        }

        public void addSubCollectors(IdsCollector collector) {
        }
    }

    public static boolean create(Context context, SmOption option) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = option.organization + ":" + option.appId + ":" + (androidId == null ? "" : androidId);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            deviceId = "SM" + String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
