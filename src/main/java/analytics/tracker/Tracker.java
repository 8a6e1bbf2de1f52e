/*
 * Static facade that forwards analytics events and activity pause and resume calls to a single
 * EventReporter once init has installed one. Pause and resume reach LifecycleTracker first, and
 * the lifecycle events it emits come back through a listener that the static initializer
 * registers, which passes them on to the reporter. Custom events go to registered EventListeners
 * before they reach the reporter, and nothing is forwarded while no reporter is set.
 */
package analytics.tracker;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.pelrizo.support.utils.utils.DebugUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
	
	/**
	 * Set only by the first init call; a later init with another reporter is ignored.
	 */
	private static EventReporter reporter;

	/**
	 * Copy-on-write, so listeners can be added while notifyListeners is iterating over a snapshot.
	 */
	private final static List<EventListener> listeners = new CopyOnWriteArrayList<>();
	
	private static final LifecycleTracker.Listener lifecycleListener = new LifecycleTracker.Listener() {

		@Override
		public void onEvent(LifecycleTracker.Event event) {
			if (isReady()) {
				reporter.onLifecycleEvent(event);
			}
		}
	};
	
	static {
		LifecycleTracker.getInstance().addListener(lifecycleListener);
	}
	
	public static boolean isReady() {
		return reporter != null;
	}

	public static void init(Context context, @NonNull EventReporter eventReporter) {
		if (reporter == null) {
			reporter = eventReporter;
		}
	}

	public static void addListener(EventListener listener) {
		listeners.add(listener);
	}

	private static void notifyListeners(String event, Map<String, ?> props) {
		for (EventListener eventListener : listeners) {
			eventListener.onEvent(event, props);
		}
	}
	
	/**
	 * 埋点
	 */
	public static void onEvent(Context context, String name, HashMap<String, ?> properties) {
		if (context == null) {
			DebugUtils.log("unexpected null context in onEvent");
			return;
		}

		// Listeners only hear events once a reporter exists, and they hear each event before the
		// reporter does.
		if (isReady()) {
			notifyListeners(name, properties);
			reporter.onEvent(context, name, properties);
		}
	}
	
	/**
	 * 暂停
	 */
	public static void onPause(Activity activity) {
		if (activity == null) {
			DebugUtils.log("unexpected null context in onPause");
			return;
		}

		// Runs before the readiness check, so LifecycleTracker sees pauses even before init.
		LifecycleTracker.getInstance().onPause(activity);

		if (isReady()) {
			reporter.onPause(activity);
		}
	}
	
	/**
	 * 恢复
	 */
	public static void onResume(Activity activity) {
		if (activity == null) {
			DebugUtils.log("unexpected null context in onResume");
			return;
		}

		LifecycleTracker.getInstance().onResume(activity);

		if (isReady()) {
			reporter.onResume(activity);
		}
	}

}
