package com.pelrizo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;


import com.pelrizo.a.activity.StartActivity;
import com.pelrizo.app.ServerUrls;
import com.pelrizo.app.service.NotifyService;
import com.pelrizo.model.AppConfigModel;
import com.pelrizo.support.data.HttpManager;
import com.pelrizo.support.shareinstall.InstallShareManager;
import com.qq.e.comm.managers.GDTAdSdk;

import cn.net.shoot.sharetracesdk.ShareTrace;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInBackend;
import testing.AppLauncher;

@RunWith(RobolectricTestRunner.class)
public class AttributionAndReminderTest {
  private final StandInBackend backend = new StandInBackend();
  private Application app;

  @Before public void setUp() {
    app = RuntimeEnvironment.getApplication();
    HttpManager.backendUrl = backend.start();
    InstallShareManager.init(app);
  }

  @After public void tearDown() {
    backend.stop();
    HttpManager.backendUrl = null;
  }

  private String fetch() {
    AtomicReference<String> params = new AtomicReference<>();
    InstallTraceHelper.INSTANCE.fetchInstallParams(value -> {
      params.compareAndSet(null, value);
      return kotlin.Unit.INSTANCE;
    });
    AppLauncher.runUntil(() -> params.get() != null);
    return params.get();
  }

  /** Install parameters come from ShareTrace, and from ShareInstall when ShareTrace has no key. */
  @Test public void installParamsFromShareTraceElseShareInstall() {
    ServerUrls.setAppConfig(new AppConfigModel(null, null, "trace-key", null, null, null, null, null));
    ShareTrace.init(app, ServerUrls.INSTANCE.getShareTrace());
    assertEquals(backend.data().getAsJsonObject("sharetrace").get("params").getAsString(), fetch());

    ServerUrls.setAppConfig(null);
    assertEquals(backend.data().getAsJsonObject("shareinstall").get("params").getAsString(), fetch());
  }

  /** The install/open reminder shows on the configured start counts only (default: 2nd start, after 2 s). */
  @Test public void reminderShowsOnConfiguredStartCount() {
    GDTAdSdk.initWithoutStart(app, "gdt-app");
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    app.getSharedPreferences("wzrfn_common_status", Context.MODE_PRIVATE).edit().clear().commit();

    GdtInstallOpenManager.INSTANCE.handleOpenEvent(1);
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertNull(ShadowDialog.getLatestDialog());

    GdtInstallOpenManager.INSTANCE.handleOpenEvent(1);
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertNotNull(ShadowDialog.getLatestDialog());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    game.finish();
  }

  /** The ongoing notification is posted, and its tap opens the launcher. */
  @Test public void notificationIsOngoingAndOpensTheLauncher() {
    Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);

    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = shadowOf(manager).getAllNotifications().get(0);
    assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    assertEquals(StartActivity.class.getName(),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
  }
}
