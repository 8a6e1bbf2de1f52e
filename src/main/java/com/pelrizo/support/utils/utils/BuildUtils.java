/*
 * Checks, ignoring letter case, whether the device manufacturer equals the given name.
 */
package com.pelrizo.support.utils.utils;

import android.os.Build;

public class BuildUtils {
    public static boolean isManufacturer(String manufacturer) {
        return Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }
}
