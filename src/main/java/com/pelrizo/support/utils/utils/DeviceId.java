/*
 * Gives each installation one UUID that survives restarts. The first construction reads it from a
 * private preferences file, or else derives it and writes it back. Derivation hashes the first
 * usable value among AndroidUtils.getImei, ANDROID_ID and AndroidUtils.getSerialId into a
 * name-based UUID, so the same input always yields the same UUID, and falls back to a random UUID.
 * The value lives in a static field shared by all instances, and getInstance builds the single
 * instance under a lock.
 */
package com.pelrizo.support.utils.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceId {

    protected static UUID deviceUuid;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private DeviceId(Context context) {
        if (deviceUuid == null) {
            synchronized (DeviceId.class) {
                if (deviceUuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences(
                            "device_id", Context.MODE_PRIVATE);

                    final String id = prefs.getString("device_id", null);

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        deviceUuid = UUID.fromString(id);

                    } else {

                        // A name-based UUID built from the UTF-8 bytes is deterministic. If either
                        // call throws, deviceUuid stays null, and the check below assigns a random
                        // one before it is committed synchronously to the preferences.
                        final String rawId = resolveRawId(context);
                        try {
                            if (!TextUtils.isEmpty(rawId)) {
                                deviceUuid = UUID.nameUUIDFromBytes(rawId.getBytes(StandardCharsets.UTF_8));
                            } else {
                                deviceUuid = UUID.randomUUID();
                            }
                        } catch (Exception e) {
                        }
                        if (deviceUuid == null) {
                            deviceUuid = UUID.randomUUID();
                        }

                        // Write the value out to the prefs file
                        prefs.edit().putString("device_id", deviceUuid.toString()).commit();
                    }
                }
            }
        }
    }


    /**
     * Tries the sources in order and takes the first that passes isValidId. ANDROID_ID must also
     * differ from two fixed values, and null means no source qualified.
     */
    private String resolveRawId(Context context) {
        String imei = AndroidUtils.getImei(context);
        if (isValidId(imei)) return imei;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID 有效且不是已知的无效值时直接使用
        if (isValidId(androidId) && !"9774d56d682e549c".equals(androidId) && !"0000000000000000".equals(androidId)) {
            return androidId;
        }
        String serialId = AndroidUtils.getSerialId(context);
        if (isValidId(serialId)) return serialId;
        return null;
    }

    private static DeviceId instance;

    private static final byte[] lock = new byte[]{};

    /**
     * Only the first call, the one that builds the instance, uses its context. Later calls return
     * the same instance unchanged.
     */
    public static DeviceId getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new DeviceId(context);
            }
        }
        return instance;
    }

    /**
     * Checks that the id is longer than 5 chars and no char occurs too often.
     */
    private Boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (id.length() <= 5) {
            return false;
        }
        // A character may occur at most length / 2 times. For "aaaaaab" the limit is 3, so the
        // fourth 'a' finds a count of 3 and the id is rejected.
        Map<String, Integer> charCounts = new HashMap<>();
        char[] chars = id.toCharArray();
        for (char c : chars) {//循环遍历
            String ss = String.valueOf(c);//转化为字符串
            Integer i = charCounts.get(ss);
            if (i == null) {
                charCounts.put(ss, 1);
            } else {
                if (i.intValue() >= id.length() / 2) {//等于或大于，跳出
                    return false;
                } else {
                    charCounts.put(ss, i.intValue() + 1);//相同累加
                }
            }
        }
        return true;
    }

    public UUID getUuid() {
        return deviceUuid;
    }


}
