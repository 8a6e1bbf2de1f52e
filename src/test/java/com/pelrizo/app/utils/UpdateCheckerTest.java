package com.pelrizo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanrira.qupthapea.R;
import com.pelrizo.a.widget.dialog.UpdateAppDialog;
import com.pelrizo.support.data.HttpConfig;
import com.pelrizo.support.data.HttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
  private static final String APK = "application/vnd.android.package-archive";
  private final StandInBackend backend = new StandInBackend();
  private FragmentActivity activity;

  @Before public void setUp() throws Exception {
    HttpManager.backendUrl = backend.start();
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    HttpManager.init(new HttpConfig.Builder().setContext(activity.getApplication()).build());
    UpdateChecker.INSTANCE.setDialogShowing(false);
    // an installer for APKs
    ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType(APK);
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, filter);
  }

  @After public void tearDown() {
    backend.stop();
    HttpManager.backendUrl = null;
  }

  private UpdateAppDialog checkAndConfirm() {
    UpdateChecker.INSTANCE.checkUpdate(activity);
    String tag = UpdateAppDialog.class.getCanonicalName();
    Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
    UpdateAppDialog dialog = (UpdateAppDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
    TextView content = dialog.requireView().findViewById(R.id.tv_content);
    assertEquals(backend.data().getAsJsonObject("update").get("promptContent").getAsString(), content.getText().toString());
    dialog.requireView().findViewById(R.id.iv_confirm).performClick();
    return dialog;
  }

  /** A newer version: the dialog shows, the APK downloads with progress and goes to the installer. */
  @Test public void newerVersionDownloadsAndInstalls() {
    View view = checkAndConfirm().requireView();
    TextView progress = view.findViewById(R.id.tv_progress);
    List<String> seen = new ArrayList<>();
    progress.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        seen.add(s.toString());
      }
    });
    Intent[] started = new Intent[1];
    Await.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

    assertEquals("100%", seen.get(seen.size() - 1));
    assertEquals(Intent.ACTION_VIEW, started[0].getAction());
    assertEquals(APK, started[0].getType());
    assertEquals("content", started[0].getData().getScheme());
    assertEquals(activity.getPackageName() + ".fileprovider", started[0].getData().getAuthority());
    assertTrue(new File(activity.getExternalCacheDir(), "downloads/acme_1.0.0.apk").isFile());
  }

  /** A download that fails, and an APK whose MD5 isn't the one offered (deleted, not installed), both
   * offer a retry. */
  @Test public void failedDownloadOrWrongMd5TakesTheFailurePath() {
    String apk = backend.data().getAsJsonObject("update").getAsJsonObject("apk").get("path").getAsString();
    backend.refuse(apk);
    View view = checkAndConfirm().requireView();
    Await.until(() -> "下载异常请重试".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.VISIBLE, view.findViewById(R.id.iv_confirm).getVisibility());
    assertEquals(View.GONE, view.findViewById(R.id.tv_progress).getVisibility());

    ShadowToast.reset();
    backend.serve(apk);
    backend.file(apk, "not the release".getBytes());
    view.findViewById(R.id.iv_confirm).performClick();
    Await.until(() -> "下载异常请重试".equals(ShadowToast.getTextOfLatestToast()));

    assertNull(shadowOf(activity).getNextStartedActivity());
    assertFalse(new File(activity.getExternalCacheDir(), "downloads/acme_1.0.0.apk").exists());
    assertEquals(View.VISIBLE, view.findViewById(R.id.iv_confirm).getVisibility());
  }

  /** The backend's version is this app's: nothing is shown. */
  @Test public void sameVersionShowsNothing() {
    backend.data().getAsJsonObject("update").addProperty("versionCode", 1);
    UpdateChecker.INSTANCE.checkUpdate(activity);
    Await.until(() -> backend.received("app/upgrade").size() == 1);
    long end = System.currentTimeMillis() + 500;
    Await.until(() -> System.currentTimeMillis() > end);

    assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
  }
}
