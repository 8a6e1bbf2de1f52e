package com.pelrizo.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.lanrira.qupthapea.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {
  private final StandInBackend backend = new StandInBackend();

  @After public void tearDown() {
    backend.stop();
  }

  /** The page the launcher opens is loaded, and its title becomes the toolbar's. */
  @Test public void loadsThePageAndTakesItsTitle() throws Exception {
    String url = backend.start() + "page/privacy";
    android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    BrowseActivity.launcher.start(caller, url);
    Intent started = shadowOf(caller).getNextStartedActivity();

    BrowseActivity activity = Robolectric.buildActivity(BrowseActivity.class, started).setup().get();
    WebView webView = activity.findViewById(R.id.webview);
    ShadowWebView page = shadowOf(webView);
    assertEquals(url, page.getLastLoadedUrl());

    // the web engine reports the title of the page it fetched
    String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
    title.find();
    page.getWebChromeClient().onReceivedTitle(webView, title.group(1));

    Toolbar toolbar = activity.findViewById(R.id.navigationBar);
    assertEquals("隐私政策", toolbar.getTitle().toString());
  }

  /** A blank URL opens nothing. */
  @Test public void blankUrlStartsNothing() {
    Application app = RuntimeEnvironment.getApplication();
    BrowseActivity.launcher.start(app, " ");
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
