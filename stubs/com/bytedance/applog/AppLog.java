/*
 * Stand-in for Rangers AppLog, ByteDance's analytics SDK (not served here; its collection server
 * isn't here either): init keeps the app id and channel it was started with.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public final class AppLog {
    private static InitConfig config;
    private static boolean encryptAndCompress;

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enabled) {
        encryptAndCompress = enabled;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i("AppLog", "started for app " + initConfig.appId + " on channel " + initConfig.channel);
    }
}
