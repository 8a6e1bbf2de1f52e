package com.lanrira.qupthapea.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import testing.WeChatHost;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

  /** A message WeChat shows from the app opens the app. */
  @Test public void showMessageFromWeChatOpensTheApp() {
    Application app = RuntimeEnvironment.getApplication();
    ComponentName launcher = new ComponentName(app, "com.pelrizo.a.activity.StartActivity");
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    packages.addActivityIfNotPresent(launcher);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    packages.addIntentFilterForActivity(launcher, filter);

    ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
    req.message = new WXMediaMessage(new WXAppExtendObject("level=3", (String) null));
    WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChatHost.request(app, req)).create().get();

    assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    assertTrue(entry.isFinishing());
  }
}
