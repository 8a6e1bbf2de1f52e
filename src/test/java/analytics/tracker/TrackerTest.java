package analytics.tracker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
  private final List<String> seen = new ArrayList<>();

  @Before public void reset() throws Exception {
    Field reporter = Tracker.class.getDeclaredField("reporter");
    reporter.setAccessible(true);
    reporter.set(null, null);
    Field listeners = Tracker.class.getDeclaredField("listeners");
    listeners.setAccessible(true);
    ((List<?>) listeners.get(null)).clear();
  }

  @Test public void eventsAndPagePauseResumeReachReporterAndListeners() {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    Tracker.init(activity, new EventReporter() {
      @Override public void onLifecycleEvent(LifecycleTracker.Event event) {
        seen.add("page " + event.type + " " + event.page);
      }
      @Override public void onEvent(Context context, String name, Map<String, ?> properties) {
        seen.add("reporter " + name + properties);
      }
      @Override public void onPause(Activity a) { seen.add("pause"); }
      @Override public void onResume(Activity a) { seen.add("resume"); }
    });
    Tracker.addListener((event, properties) -> seen.add("listener " + event + properties));

    Tracker.onEvent(activity, "buy", new HashMap<>(Collections.singletonMap("sku", 3)));
    Tracker.onResume(activity);
    Tracker.onPause(activity);

    assertEquals(List.of("listener buy{sku=3}", "reporter buy{sku=3}",
        "page RESUME android.app.Activity", "resume", "page PAUSE android.app.Activity", "pause"), seen);
  }
}
