/*
 * Stand-in for the Android_CN_OAID library (JitPack only, not served here). The OAID comes from a
 * phone maker's identifier service (MSA and the like), a device service that isn't here, so the
 * lookup answers, off the caller's thread, that this device has no OAID.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        new Thread(() -> getter.onOAIDGetError(
                new UnsupportedOperationException("no OAID service on this device")), "oaid").start();
    }
}
