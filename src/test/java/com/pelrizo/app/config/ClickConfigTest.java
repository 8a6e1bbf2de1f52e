package com.pelrizo.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonObject;
import com.pelrizo.a.config.RemoteConfig;
import com.pelrizo.support.adp.filter.AdConfigKeys;
import com.pelrizo.support.data.HttpConfig;
import com.pelrizo.support.data.HttpManager;

import config.remote.ConfigManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class ClickConfigTest {
  private final StandInBackend backend = new StandInBackend();
  private Application app;

  @Before public void setUp() throws Exception {
    Field instance = ConfigManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    HttpManager.backendUrl = backend.start();
    app = RuntimeEnvironment.getApplication();
    HttpManager.init(new HttpConfig.Builder().setContext(app).build());
  }

  @After public void tearDown() {
    backend.stop();
    HttpManager.backendUrl = null;
  }

  /** A value the backend serves is read through all three names; a blank or missing key is null. */
  @Test public void remoteValuesReadThroughEachName() {
    JsonObject served = backend.data().getAsJsonObject("remoteConfig");
    served.addProperty("screen_shot_enable", " ");

    ClickConfig.init(app);
    Await.until(() -> ClickConfig.getConfigValue("reward_time_out") != null);

    assertEquals(served.get("reward_time_out").getAsString(), ClickConfig.getConfigValue("reward_time_out"));
    assertEquals(served.get("ad_code_fuse_nt").getAsString(), RemoteConfig.INSTANCE.getValue("ad_code_fuse_nt"));
    assertEquals(served.get("filter_ad_scop_force").getAsString(),
        AdConfigKeys.INSTANCE.getOnlineParams("filter_ad_scop_force"));
    assertNull(ClickConfig.getConfigValue("screen_shot_enable"));
    assertNull(ClickConfig.getConfigValue("no_such_key"));
  }

  /** A second register soon after a fetch is answered from what is kept, not left waiting. */
  @Test public void registerWithinThrottleStillCallsBack() {
    ClickConfig.init(app);
    Await.until(() -> ClickConfig.getConfigValue("reward_time_out") != null);

    AtomicReference<Map<String, String>> seen = new AtomicReference<>();
    ConfigManager.getInstance().register(app, app.getPackageName(), seen::set);
    Await.until(() -> seen.get() != null);

    assertEquals(1, backend.received("app/config").size());
    assertEquals(ClickConfig.getConfigValue("reward_time_out"), seen.get().get("reward_time_out"));
  }
}
