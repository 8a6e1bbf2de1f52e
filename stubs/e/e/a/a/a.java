/*
 * Stand-in for the analytics SDK that the ad framework counts its events with (util.AdEventTracker),
 * which reaches it only under its obfuscated name e.e.a.a.a; no registry serves it. e() writes the
 * event and its counters to the log.
 */
package e.e.a.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class a {
    private a() {
    }

    /** Counts event once for each of the keys in counters (key -> 1.0). */
    public static void e(Context context, String event, HashMap<String, Double> counters) {
        Log.d("AdEvent", event + " " + counters);
    }
}
