/*
 * Stand-in for the ShareTrace install-attribution SDK (not served here; its server isn't here
 * either): init keeps the app key.
 */
package cn.net.shoot.sharetracesdk;

import android.app.Application;

public final class ShareTrace {
    static String appKey;

    private ShareTrace() {
    }

    public static void init(Application application, String key) {
        appKey = key;
    }
}
