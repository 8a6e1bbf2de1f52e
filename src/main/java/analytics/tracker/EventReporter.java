package analytics.tracker;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Where Tracker sends what it tracks (an analytics SDK behind it); set once with Tracker.init.
 */
public interface EventReporter {

    /** A page was paused or resumed (from LifecycleTracker). */
    void onLifecycleEvent(LifecycleTracker.Event event);

    void onEvent(Context context, String name, Map<String, ?> properties);

    void onPause(Activity activity);

    void onResume(Activity activity);
}
