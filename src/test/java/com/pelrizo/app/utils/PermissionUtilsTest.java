package com.pelrizo.app.utils;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.pelrizo.support.utils.utils.AndroidUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
  private final List<Boolean> answers = new ArrayList<>();
  private Application app;
  private FragmentActivity activity;

  @Before public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // LocationTracker is an object: start each test with no listeners and no fix
    for (String name : new String[]{"locationManager", "gpsLocation", "networkLocation", "appContext"}) {
      Field field = LocationTracker.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, null);
    }
    for (String name : new String[]{"gpsRequested", "networkRequested"}) {
      Field field = LocationTracker.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, false);
    }
  }

  @After public void tearDown() {
    AndroidUtils.setChannel(null);
  }

  /** The user's answer, through the system's permission screen, to the last request: all granted or all refused. */
  private String[] answer(boolean grant) {
    String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    int[] results = new int[asked.length];
    Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    if (grant) {
      shadowOf(app).grantPermissions(asked);
    }
    Intent screen = shadowOf(activity).getNextStartedActivity();
    shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    return asked;
  }

  private void request(String which) {
    PermissionUtils.INSTANCE.requestPermission(activity, which, granted -> {
      answers.add(granted);
      return Unit.INSTANCE;
    });
  }

  /** Storage granted: true, and checkPermission then finds it held. */
  @Test public void grantedStorageAnswersTrue() {
    request("1");
    answer(true);
    PermissionUtils.INSTANCE.checkPermission(activity, "1", held -> {
      answers.add(held);
      return Unit.INSTANCE;
    });
    assertEquals(Arrays.asList(true, true), answers);
  }

  /** A refusal answers false; one for good also offers the app's settings. */
  @Test public void refusalsAnswerFalseAndForGoodOffersTheSettings() {
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true);
    request("2");
    answer(false);
    assertEquals(Arrays.asList(false), answers);
    assertNull(ShadowDialog.getLatestDialog());

    request("1");
    answer(false);
    assertEquals(Arrays.asList(false, false), answers);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("您还没有开启存储权限，开启后即可保存您的邀请二维码。",
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals("package:" + app.getPackageName(), settings.getDataString());
  }

  /** The start's permission request (none on the review channel); once all are granted the tracker gives the device's location, also after a stop and a restart. */
  @Test public void grantedRequiredPermissionsGiveTheDevicesLocation() {
    LocationTracker.INSTANCE.init(app);
    AndroidUtils.setChannel("_RELEASE_T_");
    PermissionRequester.INSTANCE.requestRequiredPermissions(activity);
    assertNull(shadowOf(activity).getLastRequestedPermission());

    AndroidUtils.setChannel(null);
    PermissionRequester.INSTANCE.requestRequiredPermissions(activity);
    assertEquals(5, answer(true).length);
    assertEquals("", LocationTracker.INSTANCE.getLatitude());
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(22.5431);
    fix.setLongitude(114.0579);
    shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("22.5431", LocationTracker.INSTANCE.getLatitude());
    assertEquals("114.0579", LocationTracker.INSTANCE.getLongitude());

    // stopped, then started again: the next fix is heard
    LocationTracker.INSTANCE.removeUpdates();
    LocationTracker.INSTANCE.requestUpdates(app);
    fix.setLatitude(23.1291);
    shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("23.1291", LocationTracker.INSTANCE.getLatitude());
  }
}
