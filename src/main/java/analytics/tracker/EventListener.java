package analytics.tracker;

import java.util.Map;

/**
 * Hears each event that Tracker reports (Tracker.addListener).
 */
public interface EventListener {

    void onEvent(String event, Map<String, ?> properties);
}
