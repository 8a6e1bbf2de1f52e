package com.pelrizo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrira.qupthapea.R;
import com.pelrizo.a.activity.SplashAdActivity;
import com.pelrizo.a.utils.splash.SplashGate;
import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.app.widget.AdContainerView;
import com.pelrizo.support.ad.base.AdTesting;
import com.pelrizo.support.ad.base.ads.RewardAd;
import com.pelrizo.support.ad.business.RewardProvider;
import com.pelrizo.support.ad.gdt.bidding.GdtSdkInitializer;
import com.pelrizo.support.adp.AdCallbacks;
import com.pelrizo.support.adp.reward.AdConfigProvider;
import com.pelrizo.support.adp.reward.RewardAdManager;

import config.remote.ConfigManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;
import standin.backend.StandInBackend;
import testing.Await;

/** The game screen's ads (banner, interstitials, reward price) and the splash screen, over GDT's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InGameAdsTest {
  private final StandInBackend backend = new StandInBackend();
  private Application app;
  private Activity activity;

  @Before public void setUp() throws Exception {
    AdTesting.reset();
    for (Class<?> helper : new Class<?>[] {InterstitialAdHelper.class, InterstitialAdManager.class}) {
      set(helper, "interstitialAd", null);
      set(helper, "enabled", true);
    }
    set(RewardConfigLoader.class, "configLoaded", false);
    com.pelrizo.support.ad.base.AdManager.INSTANCE.getStorage().setRewardInfo(null); // the last shown reward sets the bids' price to beat
    Field config = ConfigManager.class.getDeclaredField("instance");
    config.setAccessible(true);
    config.set(null, null);
    SplashGate.INSTANCE.setFlag(null);
    AdTesting.connect(backend);
    app = RuntimeEnvironment.getApplication();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After public void tearDown() {
    AdTesting.disconnect(backend);
  }

  private static void set(Class<?> owner, String name, Object value) throws Exception {
    Field field = owner.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  /** How many ads the helper's cache holds. */
  private static int queued(Class<?> helper) {
    try {
      Field cache = helper.getDeclaredField("interstitialAd");
      cache.setAccessible(true);
      Field queue = cache.getType().getDeclaredField("adQueue");
      queue.setAccessible(true);
      return ((List<?>) queue.get(cache.get(null))).size();
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private JsonArray slot(String key) {
    return backend.data().getAsJsonObject("adConfig").getAsJsonObject("ads").getAsJsonObject(key).getAsJsonArray("list");
  }

  private void initialize() {
    com.pelrizo.support.ad.base.AdManager.INSTANCE.initialize(AdTesting.config(app, 8, 5, null));
    com.pelrizo.support.ad.base.AdManager.INSTANCE.addResolver(new GdtSdkInitializer());
    Await.until(() -> com.pelrizo.support.ad.base.AdManager.INSTANCE.getConfigManager().isReady());
  }

  /**
   * As the game screen does: after RewardConfigLoader.init on the activity (the reward config from
   * the remote settings), the price string is the top cached reward's price, a banner view comes
   * back for its position and fits an AdContainerView, and 10 s on an interstitial and a full-screen
   * video show on the live activity and end with the callback (at once on a finished activity).
   */
  @Test public void gameScreenAdsAfterRewardConfigLoaderInit() throws Exception {
    backend.data().getAsJsonObject("remoteConfig").addProperty("reward_config_new_1122", "{\"exploreTopRandom\": 1}");
    slot("rv").get(1).getAsJsonObject().addProperty("or", StandInBackend.priceCode(300));
    JsonObject full = slot("ss").get(1).getAsJsonObject().deepCopy();
    full.addProperty("sid", "8000000092");
    slot("fv").add(full);
    ClickConfig.init(app);
    Await.until(() -> ClickConfig.getConfigValue("reward_config_new_1122") != null);
    AdCallbacks.INSTANCE.initConfig(app, new AdCallbacks.SdkConfig(), null);
    initialize();

    RewardConfigLoader.INSTANCE.init(activity);
    Await.until(() -> AdManager.INSTANCE.getBannerAd() != null && !AdManager.INSTANCE.getBannerAd().isQueueEmpty());
    assertEquals(1, AdConfigProvider.INSTANCE.getExploreTopRandom());
    assertEquals(StandInBackend.priceCode(300), RewardAdManager.INSTANCE.getTopWrapperAdInfo().getOrigin());
    assertEquals("300.0", AdPriceHelper.INSTANCE.getPriceString());
    assertEquals(0, queued(InterstitialAdHelper.class) + queued(InterstitialAdManager.class));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    Await.until(() -> queued(InterstitialAdHelper.class) == 2 && queued(InterstitialAdManager.class) == 2);

    View banner = AdManager.INSTANCE.getAdView(AdPosition.BANNER);
    assertNotNull(banner);
    AdContainerView container = new AdContainerView(activity);
    container.bindAd(banner, 100f);
    assertTrue(container.getAdScal() < 1);
    assertEquals(container.getAdScal(), ((View) banner.getParent()).getScaleX(), 0);

    int[] ended = {0};
    InterstitialAdHelper.INSTANCE.show("level", () -> {
      ended[0]++;
      return Unit.INSTANCE;
    });
    assertEquals(0, ended[0]);
    Await.until(() -> backend.received("track/show").stream().anyMatch(p -> "8000000042".equals(p.get("sid"))));
    ShadowDialog.getLatestDialog().dismiss();
    Await.until(() -> ended[0] == 1);
    InterstitialAdManager.INSTANCE.show(false, () -> {
      ended[0]++;
      return Unit.INSTANCE;
    });
    Await.until(() -> backend.received("track/show").stream().anyMatch(p -> "8000000092".equals(p.get("sid"))));
    ShadowDialog.getLatestDialog().dismiss();
    Await.until(() -> ended[0] == 2);

    activity.finish();
    InterstitialAdHelper.INSTANCE.show("level", () -> {
      ended[0]++;
      return Unit.INSTANCE;
    });
    assertEquals(3, ended[0]);
  }

  /** A reward loaded straight through RewardProvider (RewardAdManager.show with empty caches) has a bidding round too. */
  @Test public void rewardProviderTakesDearerBid() {
    slot("rv").get(1).getAsJsonObject().addProperty("or", StandInBackend.priceCode(5));
    initialize();
    AtomicReference<RewardAd<?, ?>> loaded = new AtomicReference<>();
    new RewardProvider(activity).loadWithKey("rv", ad -> {
      loaded.set(ad);
      return Unit.INSTANCE;
    });
    Await.until(() -> loaded.get() != null);
    assertEquals("8000000081", loaded.get().getAd().getSid());
  }

  /** The splash screen closes at once while the gate says no; allowed, it shows a splash ad and closes with it. */
  @Test public void splashScreenShowsAdAndClosesWithIt() {
    initialize();
    assertTrue(Robolectric.buildActivity(SplashAdActivity.class).setup().get().isFinishing());

    SplashGate.INSTANCE.setFlag(0);
    ActivityController<SplashAdActivity> controller = Robolectric.buildActivity(SplashAdActivity.class).setup();
    ViewGroup splash = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.ad_view)).getChildAt(0);
    Await.until(() -> splash.getChildCount() == 1);
    assertFalse(controller.get().isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertTrue(controller.get().isFinishing());
  }

  /** The play-protect counters keep their own counts. */
  @Test public void playProtectCountersAreKeptApart() {
    PlayProtectPolicy policy = PlayProtectPolicy.INSTANCE;
    PlayProtectPolicy.setSecondCount(policy, 3);
    PlayProtectPolicy.setThirdCount(policy, 5);
    assertEquals(3, PlayProtectPolicy.peekSecondCount(policy));
    assertEquals(5, PlayProtectPolicy.peekThirdCount(policy));
  }
}
