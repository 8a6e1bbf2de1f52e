/*
 * Stand-in for the root detector's su-check service (outside code, bound over SUInterface): it
 * answers from the device, true when an su binary sits in one of the places root tools put it.
 */
package com.pelrizo.gamemod.detection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

public final class SUService extends Service {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/bin/failsafe/su"
    };

    private final SUInterface.Stub binder = new SUInterface.Stub() {
        @Override
        public boolean checkSu() {
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
