package com.pelrizo.a.activity.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanrira.qupthapea.R;
import com.pelrizo.app.api.AppApi;
import com.pelrizo.model.ApiResponse2;
import com.pelrizo.model.FeatureTaskInfo;
import com.pelrizo.model.FeatureTaskModel;
import com.pelrizo.app.utils.FetchDownloadUtils;
import com.pelrizo.support.ad.base.util.Md5Util;
import com.pelrizo.support.data.HttpConfig;
import com.pelrizo.support.data.HttpManager;
import com.pelrizo.support.utils.utils.FileDirUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class FeatureTkAdapterTest {
  private final StandInBackend backend = new StandInBackend();
  private Application app;

  @Before public void setUp() {
    HttpManager.backendUrl = backend.start();
    app = RuntimeEnvironment.getApplication();
    HttpManager.init(new HttpConfig.Builder().setContext(app).build());
    if (!Fresco.hasBeenInitialized()) {
      Fresco.initialize(app);
    }
  }

  @After public void tearDown() {
    backend.stop();
    HttpManager.backendUrl = null;
  }

  private static void watch(TextView view, List<String> texts) {
    view.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        texts.add(s.toString());
      }
    });
  }

  /** Tasks from the API: a task not installed downloads with progress, goes to the installer and is
   * reported; an installed task's app is opened; this app's own task isn't listed. */
  @Test public void tasksDownloadInstallReportOrOpen() throws IOException {
    ApiResponse2<FeatureTaskModel> page = HttpManager.createService(AppApi.class).getHomePage("1").execute().body();
    List<FeatureTaskInfo> tasks = page.getData().getList();
    FeatureTaskInfo notInstalled = tasks.get(0);
    FeatureTaskInfo installed = tasks.get(1);
    ComponentName launcher = new ComponentName(installed.getApp_bundle(), installed.getApp_bundle() + ".Main");
    IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
    main.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    FeatureTkAdapter adapter = new FeatureTkAdapter();
    adapter.setItems(activity, tasks);
    list.setAdapter(adapter);
    activity.setContentView(list);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    assertEquals(2, adapter.getItemCount());

    TextView download = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status_button);
    List<String> texts = new ArrayList<>();
    watch(download, texts);
    download.performClick();
    Await.until(() -> !backend.received("AppDownloadTask/report").isEmpty());

    assertTrue(texts.contains("100%"));
    assertEquals("安装", download.getText().toString());
    assertEquals(notInstalled.getTask_id(), backend.received("AppDownloadTask/report").get(0).get("tId"));
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals(app.getPackageName() + ".TTFileProvider", install.getData().getAuthority());
    String name = Md5Util.md5(notInstalled.getDownload_url()) + ".apk";
    assertTrue(new File(FileDirUtils.getRootDir(app), "downloads/" + name).isFile());
    assertTrue(install.getData().getPath().endsWith("/" + name));

    TextView open = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.status_button);
    assertEquals("打开", open.getText().toString());
    open.performClick();
    assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
  }

  /** Two downloads at once: each one's callback hears its own completion. */
  @Test public void twoDownloadsBothComplete() throws IOException {
    List<FeatureTaskInfo> tasks = HttpManager.createService(AppApi.class).getHomePage("1").execute().body().getData().getList();
    List<String> completed = new CopyOnWriteArrayList<>();
    for (FeatureTaskInfo task : tasks.subList(0, 2)) {
      FetchDownloadUtils.INSTANCE.downloadFile(app, task.getDownload_url(), new FetchDownloadUtils.DownloadCallback() {
        @Override public void cancel() {
        }

        @Override public void onFailed() {
        }

        @Override public void onCompleted(File apkFile) {
          completed.add(task.getTask_id());
        }

        @Override public void onProgress(int progress) {
        }
      });
    }
    Await.until(() -> completed.size() == 2);
  }
}
