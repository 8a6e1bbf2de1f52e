/*
 * Reports a named event with one key counted as 1.0, logging it first in debug builds.
 */
package com.pelrizo.support.ad.base.util;

import android.content.Context;
import android.util.Log;

import com.pelrizo.support.utils.utils.DebugUtils;

import java.util.HashMap;

public final class AdEventTracker {

    public static final void track(Context ctx, String event, String key) {
        // Any null argument drops the event without logging or reporting.
        if (key == null || event == null || ctx == null) {
            return;
        }
        if (DebugUtils.isDebug()) {
            Log.i("AdEventTag", event + " - " + key);
        }
        HashMap hashMap = new HashMap();
        hashMap.put(key, Double.valueOf(1.0d));
        // The single-entry map of key to 1.0 is the whole payload for this event.
        e.e.a.a.a.e(ctx, event, hashMap);
    }
}
