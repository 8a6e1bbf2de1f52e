package com.pelrizo.gamemod.detection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootDetectorTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private List<Boolean> detect() {
    List<Boolean> verdicts = new ArrayList<>();
    new RootDetector(app, rooted -> {
      verdicts.add(rooted);
      return Unit.INSTANCE;
    }).start();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    return verdicts;
  }

  /** One verdict per run, past the 10 s timeout: clean here; rooted once the boot id changed under another package hash. */
  @Test public void callsBackOnceWithItsVerdict() {
    Intent intent = new Intent(app, SUService.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, SUService.class),
        Robolectric.setupService(SUService.class).onBind(intent));
    assertEquals(Arrays.asList(false), detect());

    app.getSharedPreferences("__md", Context.MODE_PRIVATE).edit()
        .putString("bi", "an-earlier-boot").putString("p_h", "another-package-hash").commit();
    assertEquals(Arrays.asList(true), detect());
  }
}
