/*
 * Returns the app's name, or a fixed fallback label when the lookup gives none.
 */
package com.pelrizo.support.data;

import android.content.Context;
import android.text.TextUtils;

import com.pelrizo.support.utils.utils.AndroidUtils;

class AppNameHelper {
    public static String getAppName(Context context) {
        String appName = AndroidUtils.getAppName(context);
        // Null and empty results both count as missing here.
        if (TextUtils.isEmpty(appName))
            return "Other";
        return appName;
    }
}
