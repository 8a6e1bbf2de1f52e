package com.pelrizo.support.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelrizo.support.ad.base.config.BreakAdnInfo;
import com.pelrizo.support.ad.base.config.BreakConfigModel;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.schedule.LoadScheduler;
import com.pelrizo.support.ad.base.schedule.ScheduleConfig;
import com.pelrizo.support.ad.base.schedule.ScheduledAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdGuardsTest {
  @Before public void setUp() throws Exception {
    AdTesting.reset();
    BreakConfigModel ksFuse = new BreakConfigModel(Collections.singletonList(new BreakAdnInfo("ks", 600, 1)));
    AdManager.INSTANCE.setConfig(AdTesting.config(RuntimeEnvironment.getApplication(), 3, 2, ksFuse));
  }

  private static AdRequest ad(String sid, String adnt) {
    return new AdTesting.Descriptor(new com.pelrizo.support.ad.base.load.cache.AdRequest(
        "xx", 1, adnt, "3", sid, null, Collections.emptyList(), Collections.emptyList(), null, "", "g1"));
  }

  /** A code that failed as often as its network's fuse allows (ks: its own count) is not tried again. */
  @Test public void fuseStopsCodeAfterItsFailures() {
    List<String> validated = new ArrayList<>();
    List<Boolean> results = new ArrayList<>();
    AdRequest gdt = ad("g1", "2");
    AdRequest ks = ad("k1", "4");
    for (AdRequest code : new AdRequest[] {gdt, gdt, gdt, ks, ks}) {
      AdComponent.Defaults.loadIfValid(new AdTesting.InfoAd(code, Collections.singleton(code.getSid()), validated),
          new TimeoutGuard(code, ok -> {
            results.add(ok);
            return Unit.INSTANCE;
          }));
    }

    assertEquals(List.of("g1", "g1", "k1"), validated);
    assertEquals(List.of(false, false, false, false, false), results);
  }

  /** A load not answered within the configured seconds fails, once. */
  @Test public void timeoutFailsLoadOnceAfterConfiguredSeconds() {
    List<Boolean> results = new ArrayList<>();
    TimeoutGuard guard = new TimeoutGuard(ad("g1", "2"), ok -> {
      results.add(ok);
      return Unit.INSTANCE;
    });

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
    assertTrue(results.isEmpty());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
    guard.complete(true);
    assertEquals(List.of(false), results);
  }

  /** Once the running loads time out, every waiting load starts. */
  @Test public void throttleStartsAllWaitingLoadsWhenRoomFrees() {
    LoadScheduler scheduler = new LoadScheduler(ScheduleConfig.TT);
    List<Load> loads = new ArrayList<>();
    for (int i = 0; i < ScheduleConfig.TT.getCapacity() + 7; i++) {
      Load load = new Load();
      loads.add(load);
      scheduler.enqueue(load);
    }
    assertEquals(ScheduleConfig.TT.getCapacity(), loads.stream().filter(l -> l.started > 0).count());

    loads.forEach(l -> l.started = l.started > 0 ? 1 : 0);
    scheduler.enqueue(new Load());

    assertTrue(loads.stream().allMatch(l -> l.started > 0));
  }

  private static final class Load implements ScheduledAd {
    long started;

    @Override public long getTimestamp() {
      return started;
    }

    @Override public void loadAd() {
      started = System.currentTimeMillis();
    }

    @Override public void schedule(long delay, Function0<Unit> timeOver) {
    }
  }
}
