package analytics.tracker;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns page pause/resume calls into Events for its listeners.
 */
public final class LifecycleTracker {

    private static final LifecycleTracker INSTANCE = new LifecycleTracker();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onEvent(Event event);
    }

    public static final class Event {

        public enum Type { PAUSE, RESUME }

        public final Type type;
        /** The activity's class name. */
        public final String page;
        public final long time;

        Event(Type type, String page, long time) {
            this.type = type;
            this.page = page;
            this.time = time;
        }
    }

    private LifecycleTracker() {
    }

    public static LifecycleTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void onPause(Activity activity) {
        dispatch(new Event(Event.Type.PAUSE, activity.getClass().getName(), System.currentTimeMillis()));
    }

    public void onResume(Activity activity) {
        dispatch(new Event(Event.Type.RESUME, activity.getClass().getName(), System.currentTimeMillis()));
    }

    private void dispatch(Event event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
