package com.pelrizo.a.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrira.qupthapea.R;
import com.pelrizo.app.api.AppApi;
import com.pelrizo.app.widget.ImageItemView;
import com.pelrizo.support.data.HttpConfig;
import com.pelrizo.support.data.HttpManager;

import java.io.ByteArrayInputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StandInBackend;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
  private final StandInBackend backend = new StandInBackend();
  private Application app;

  @Before public void setUp() {
    HttpManager.backendUrl = backend.start();
    app = RuntimeEnvironment.getApplication();
    HttpManager.init(new HttpConfig.Builder().setContext(app).build());
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (!Fresco.hasBeenInitialized()) {
      Fresco.initialize(app);
    }
  }

  @After public void tearDown() {
    backend.stop();
    HttpManager.backendUrl = null;
  }

  /** A gallery picture named name holding bytes. */
  private Uri picture(String name, byte[] bytes) {
    Uri uri = Uri.parse("content://gallery/images/" + name);
    ShadowContentResolver resolver = shadowOf(app.getContentResolver());
    resolver.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
    return uri;
  }

  /** Taps the add slot (the last one) and picks uri in the gallery. */
  private static void pick(FeedbackActivity activity, Uri uri) {
    LinearLayout images = activity.findViewById(R.id.img_layout);
    images.getChildAt(images.getChildCount() - 1).findViewById(R.id.tv).performClick();
    ShadowActivity shadow = shadowOf(activity);
    Intent gallery = shadow.getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
    shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
  }

  private byte[] get(String url) throws Exception {
    return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
  }

  /** Text and two pictures go up: the pictures to OSS, the text with their keys to Feedback/submit; the history lists it with its thumbnails. */
  @Test public void feedbackWithTwoPicturesReachesTheBackendAndTheHistory() throws Exception {
    byte[] first = "first picture".getBytes();
    byte[] second = "second picture".getBytes();
    FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    pick(activity, picture("1001.jpg", first));
    pick(activity, picture("1002.jpg", second));
    ((EditText) activity.findViewById(R.id.et_input)).setText("按钮点了没反应");
    activity.findViewById(R.id.submit).performClick();

    Await.until(() -> !backend.received("Feedback/submit").isEmpty());
    Map<String, String> sent = backend.received("Feedback/submit").get(0);
    assertEquals("按钮点了没反应", sent.get("content"));
    String[] keys = sent.get("images").split(",");
    assertEquals(2, keys.length);
    assertTrue(keys[0], keys[0].startsWith("img/fb/") && keys[0].endsWith("1001.jpg"));
    assertArrayEquals(first, get(backend.url() + "wzrh5/" + keys[0]));
    assertArrayEquals(second, get(backend.url() + "wzrh5/" + keys[1]));
    Await.until(activity::isFinishing);
    assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());

    Toolbar toolbar = activity.findViewById(R.id.navigationBar);
    toolbar.getMenu().performIdentifierAction(R.id.feedback_history, 0);
    Intent history = shadowOf(activity).getNextStartedActivity();
    FeedbackHisActivity his = Robolectric.buildActivity(FeedbackHisActivity.class, history).setup().get();
    RecyclerView list = his.findViewById(R.id.rec_list);
    Await.until(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
    View item = list.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("按钮点了没反应", ((TextView) item.findViewById(R.id.feedback_content)).getText().toString());
    LinearLayout thumbs = item.findViewById(R.id.img_layout);
    assertEquals(2, thumbs.getChildCount());
    for (int i = 0; i < 2; i++) {
      String url = backend.url() + "wzrh5/" + keys[i];
      assertTrue(((SimpleDraweeView) thumbs.getChildAt(i)).getController()
          .isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(url).build()));
    }
  }

  /** The checks the screen makes give its messages: no text, a picture that can't go up, a refused submit; then a retry. */
  @Test public void failuresGiveTheScreensMessages() {
    FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    TextView submit = activity.findViewById(R.id.submit);
    submit.performClick();
    assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

    ((EditText) activity.findViewById(R.id.et_input)).setText("闪退");
    pick(activity, picture("2001.jpg", "picture".getBytes()));
    backend.refuse("oss/sts");
    submit.performClick();
    Await.until(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("提交", submit.getText().toString());
    assertTrue(backend.received("Feedback/submit").isEmpty());

    backend.serve("oss/sts");
    backend.refuse("Feedback/submit");
    submit.performClick();
    Await.until(() -> "请检查网络后再试".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(submit.isClickable());

    // the retry sends the feedback once, with the picture that already went up
    backend.serve("Feedback/submit");
    submit.performClick();
    Await.until(activity::isFinishing);
    long settle = System.nanoTime() + 1_500_000_000L;
    Await.until(() -> System.nanoTime() > settle);
    assertEquals(1, backend.received("Feedback/submit").size());
  }

  /** Four pictures can be picked; a fifth is refused. */
  @Test public void fifthPictureIsRefused() {
    FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    LinearLayout images = activity.findViewById(R.id.img_layout);
    for (int i = 1; i <= 4; i++) {
      pick(activity, picture(i + ".jpg", new byte[]{(byte) i}));
    }
    assertEquals(Uri.parse("content://gallery/images/4.jpg"), ((ImageItemView) images.getChildAt(3)).getUri());
    pick(activity, picture("5.jpg", new byte[]{5}));
    assertEquals("最多可上传4张图片!", ShadowToast.getTextOfLatestToast());
    assertEquals(5, images.getChildCount());
    assertEquals(null, ((ImageItemView) images.getChildAt(4)).getUri());
  }

  /** The history pages through what was sent and stops after the last page. */
  @Test public void historyLoadsEachPageOnce() throws Exception {
    for (int i = 1; i <= 3; i++) {
      HttpManager.createService(AppApi.class).submitFeedback("反馈" + i, "").execute();
    }
    FeedbackHisActivity his = Robolectric.buildActivity(FeedbackHisActivity.class).setup().get();
    RecyclerView list = his.findViewById(R.id.rec_list);
    Await.until(() -> list.getAdapter().getItemCount() == 3);
    long settle = System.nanoTime() + 500_000_000L;
    list.scrollBy(0, 10);
    Await.until(() -> System.nanoTime() > settle);
    assertEquals(3, list.getAdapter().getItemCount());
    assertEquals(2, backend.received("Feedback/getList").size());
    list.scrollToPosition(2);
    Await.until(() -> list.findViewHolderForAdapterPosition(2) != null);
    assertEquals("反馈1", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.feedback_content)).getText().toString());
  }
}
