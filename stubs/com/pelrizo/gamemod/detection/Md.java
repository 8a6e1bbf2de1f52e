/*
 * Stand-in for the root detector's native library Md (outside code), answering as a non-rooted
 * release device does: a() 0 (nothing counted), b() the same value on every call (the package
 * hash the boot-id check keeps), c() 0 (no flag), d() 1 and e() 0. RootDetector counts d() == 0
 * against the device along with an su binary (it names that value releaseBuild), so a device it
 * passes answers otherwise.
 */
package com.pelrizo.gamemod.detection;

import android.os.Build;

public final class Md {
    public static final Companion Companion = new Companion();

    private Md() {
    }

    public static final class Companion {
        private Companion() {
        }

        public int a() {
            return 0;
        }

        public String b() {
            return Integer.toHexString(Build.FINGERPRINT.hashCode());
        }

        public int c() {
            return 0;
        }

        public int d() {
            return 1;
        }

        public int e() {
            return 0;
        }
    }
}
