package com.pelrizo.a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrira.qupthapea.R;
import com.pelrizo.a.event.ServeMsgEvent;
import com.pelrizo.a.event.ServeMsgType;
import com.pelrizo.a.widget.dialog.CommonDialog;
import com.pelrizo.app.utils.AppSettings;
import com.pelrizo.support.ad.base.AdManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppLauncher;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
  private final AppLauncher launcher = new AppLauncher();

  @After public void tearDown() {
    launcher.stop();
  }

  private static DialogFragment dialog(Activity activity, String tag) {
    return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
  }

  private static void click(DialogFragment dialog, int id) {
    dialog.requireView().findViewById(id).performClick();
  }

  private static Intent gameScreen(Activity start) {
    AppLauncher.runUntil(() -> start.isFinishing());
    return shadowOf(start).getNextStartedActivity();
  }

  /** Agreeing leads through the host config, the app config and the start report to the game screen. */
  @Test public void agreeingStartsTheGame() throws Exception {
    Activity start = launcher.launch();
    click(dialog(start, "PrivacyAgreementDialog"), R.id.privacy_agree);

    Intent next = gameScreen(start);

    assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(1, launcher.backend.received("App/dyd").size());
    assertEquals(1, launcher.backend.received("app/tpk").size());
    assertEquals(1, launcher.backend.received("stat/appStart").size());
    assertNotNull(AdManager.INSTANCE.getConfig());
  }

  /** The first disagreement warns; the second leaves. */
  @Test public void disagreeingTwiceFinishes() throws Exception {
    Activity start = launcher.launch();
    DialogFragment privacy = dialog(start, "PrivacyAgreementDialog");

    click(privacy, R.id.privacy_disagree);
    assertFalse(start.isFinishing());
    click(privacy, R.id.privacy_disagree);

    assertTrue(start.isFinishing());
  }

  /** A refused app config shows retry/exit; retry goes on once the backend answers. */
  @Test public void refusedConfigOffersRetry() throws Exception {
    launcher.backend.refuse("app/tpk");
    Activity start = launcher.launch();
    click(dialog(start, "PrivacyAgreementDialog"), R.id.privacy_agree);
    String tag = CommonDialog.class.getCanonicalName();
    AppLauncher.runUntil(() -> dialog(start, tag) != null);
    assertEquals("重试", ((TextView) dialog(start, tag).requireView().findViewById(R.id.common_dialog_positive_btn)).getText());

    launcher.backend.serve("app/tpk");
    click(dialog(start, tag), R.id.common_dialog_positive_btn);

    assertEquals(AppActivity.class.getName(), gameScreen(start).getComponent().getClassName());
  }

  /** Server messages posted while the launcher waits go to app/alert, a DNS one once only. */
  @Test public void serverMessagesReportedDnsOnce() throws Exception {
    launcher.backend.refuse("app/tpk");
    Activity start = launcher.launch();
    click(dialog(start, "PrivacyAgreementDialog"), R.id.privacy_agree);
    AppLauncher.runUntil(() -> dialog(start, CommonDialog.class.getCanonicalName()) != null);

    AppSettings.INSTANCE.setDnsReported(false);
    EventBus.getDefault().post(new ServeMsgEvent(ServeMsgType.DNS, "api.example.net"));
    EventBus.getDefault().post(new ServeMsgEvent(ServeMsgType.DNS, "api.example.net"));
    EventBus.getDefault().post(new ServeMsgEvent(ServeMsgType.DEFAULT, "slow"));
    AppLauncher.runUntil(() -> launcher.backend.received("app/alert").size() >= 2);
    long settle = System.currentTimeMillis() + 500;
    AppLauncher.runUntil(() -> System.currentTimeMillis() > settle);

    Set<String> types = new HashSet<>();
    for (Map<String, String> alert : launcher.backend.received("app/alert")) {
      types.add(alert.get("type") + ":" + alert.get("msg"));
    }
    assertEquals(new HashSet<>(Arrays.asList("dns:检测到DNS污染", "default:slow")), types);
    assertEquals(2, launcher.backend.received("app/alert").size());
  }
}
