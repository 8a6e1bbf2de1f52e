package com.pelrizo.support.adp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.support.ad.baidu.bidding.BaiduBidder;
import com.pelrizo.support.ad.base.AdConfig;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.AdTesting;
import com.pelrizo.support.ad.base.config.BaseInfoAd;
import com.pelrizo.support.ad.base.load.LoadCallback;
import com.pelrizo.support.ad.base.load.LoadResult;
import com.pelrizo.support.ad.gdt.bidding.GdtSdkInitializer;
import com.pelrizo.support.ad.ks.provider.KsAdProvider;
import com.pelrizo.support.ad.pangolin.sdk.SdkInitializer;
import com.pelrizo.support.adp.filter.AdFilterManager;
import com.pelrizo.support.adp.g.h.loader.AdBatchLoader;
import com.pelrizo.support.adp.listener.AdEventListener;
import com.pelrizo.support.adp.listener.AppStateListener;
import com.pelrizo.support.adp.loop.RewardLoopClient;
import com.pelrizo.support.adp.model.RewardLoadConfig;
import com.pelrizo.support.adp.reward.AdConfigProvider;
import com.pelrizo.support.adp.reward.RewardAdManager;
import com.pelrizo.support.adp.reward4.KsAdHelper;
import com.pelrizo.support.adp.reward5.RewardWrapperModel;
import com.pelrizo.support.adp.startup.AppStartReporter;

import config.remote.ConfigManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.StandInBackend;
import testing.Await;

/** The reward layer (support/adp) over the ad core, the four networks' stand-ins and the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdsTest {
  private final StandInBackend backend = new StandInBackend();
  private final List<String> events = new CopyOnWriteArrayList<>();
  private Application app;
  private Activity activity;

  @Before public void setUp() throws Exception {
    AdTesting.reset();
    AdFilterManager.INSTANCE.setAdFilterConfig(null);
    AdManager.INSTANCE.getStorage().setRewardInfo(null); // the last shown reward ad sets the bids' price to beat
    Field instance = ConfigManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    AdTesting.connect(backend);
    app = RuntimeEnvironment.getApplication();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After public void tearDown() {
    AdTesting.disconnect(backend);
  }

  /** Sets the layer up as the start does: remote settings, the user and device ids, the ad core and its networks. */
  private void initConfig(Function0<List<Class<?>>> blocked) throws Exception {
    ClickConfig.init(app);
    Await.until(() -> ClickConfig.getConfigValue("reward_time_out") != null);
    AdCallbacks.SdkConfig config = new AdCallbacks.SdkConfig();
    config.setUid(() -> "u1");
    config.setSmdid(() -> "d1");
    config.setListener((AppStateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AppStateListener.class}, (p, m, a) -> events.add(m.getName())));
    // every network's first entry is explored (the default starts at a random one of the first 7)
    AdCallbacks.INSTANCE.initConfig(app, config, new Gson().fromJson("{exploreTopRandom: 1}", RewardLoadConfig.class));
    AdConfig adConfig = AdTesting.config(app, 8, 5, null);
    Field filter = AdConfig.class.getDeclaredField("filterResolver");
    filter.setAccessible(true);
    filter.set(adConfig, blocked);
    AdManager.INSTANCE.initialize(adConfig);
    AdManager.INSTANCE.addResolver(new SdkInitializer());
    AdManager.INSTANCE.addResolver(new GdtSdkInitializer());
    AdManager.INSTANCE.addResolver(new KsAdProvider());
    AdManager.INSTANCE.addResolver(new BaiduBidder());
    Await.until(() -> AdManager.INSTANCE.getConfigManager().isReady());
  }

  private static List<String> networks(List<AdRequest> ads) {
    return ads.stream().map(AdRequest::getSessionId).collect(Collectors.toList());
  }

  private List<String> triggers(String source) {
    return backend.received("common/adReport").stream().filter(r -> source.equals(r.get("source")))
        .map(r -> r.get("trigger")).collect(Collectors.toList());
  }

  /**
   * After initConfig and initData the three caches preload from all four networks (regular: the
   * explored entries by price, loop: Baidu, bidding: the bid round's winner); show() plays the best
   * with its show, click, reward and close callbacks, and the load, show and material reports reach
   * the backend (the readers find nothing in the stand-in SDK objects and send empty fields).
   */
  @Test public void rewardVideosPreloadAndShowWithReward() throws Exception {
    backend.data().getAsJsonObject("remoteConfig").addProperty("ad_report_detail_match", "13579");
    initConfig(Collections::emptyList);
    boolean[] firstLoadEnd = {false};
    RewardAdManager.INSTANCE.initData(activity, () -> {
      firstLoadEnd[0] = true;
      return Unit.INSTANCE;
    });
    Await.until(() -> firstLoadEnd[0] && !RewardAdManager.INSTANCE.getRewardLoopWrapper().isEmpty()
        && !RewardAdManager.INSTANCE.getRewardBidWrapper().isEmpty());

    Map<String, List<AdRequest>> caches = RewardAdManager.INSTANCE.getAllCache();
    assertEquals(List.of("tt", "gt", "ks"), networks(caches.get("常规缓存")));
    assertEquals(List.of("bd"), networks(caches.get("循环缓存")));
    assertEquals(List.of("gt"), networks(caches.get("Bidding缓存")));
    assertTrue(RewardAdManager.INSTANCE.isCanShow());
    assertEquals("m5ld0h", RewardAdManager.INSTANCE.getTopWrapperAdInfo().getOrigin());
    assertEquals("m5ld0h", backend.received("stat/userAdValue").get(0).get("vstr"));
    assertFalse(backend.received("App/adReqLog").isEmpty());
    assertEquals("tt_m5ld0h,gt_a3cct,ks_iw9me", backend.received("common/curStatNew").get(0).get("cur_cache"));

    // each network's reader reports its loaded ad (with nothing found in the stand-in's object)
    Await.until(() -> backend.received("common/adReport").stream().map(r -> r.get("source")).distinct().count() == 4);

    AtomicReference<RewardWrapperModel> shown = new AtomicReference<>();
    RewardAdManager.INSTANCE.show(activity, (AdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AdEventListener.class}, (p, m, a) -> events.add(m.getName())), model -> {
          shown.set(model);
          return Unit.INSTANCE;
        });
    ViewGroup content = activity.findViewById(android.R.id.content);
    ViewGroup video = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    Await.until(() -> triggers("tt").size() == 2);
    video.performClick();
    Await.until(() -> triggers("tt").size() == 3);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    video.getChildAt(video.getChildCount() - 1).performClick();

    assertEquals("tt", shown.get().getWrapper().getAd().getSessionId());
    assertEquals(List.of("onShow", "onVideoBarClick", "onComplete", "onSuccess", "onClose"), events);
    assertEquals(List.of("pre", "show", "click"), triggers("tt"));
    Map<String, String> report = backend.received("common/adReport").stream()
        .filter(r -> "show".equals(r.get("trigger"))).findFirst().get();
    assertEquals("m5ld0h", report.get("adValue"));
    assertEquals("", report.get("adAppName"));
    assertTrue(backend.received("common/curStatNew").stream().anyMatch(r -> "tt_m5ld0h".equals(r.get("cur_aid"))));
  }

  /** A shield from the backend that blocks GDT keeps GDT's resolver out, as the start's filter resolver reads it. */
  @Test public void filterBlockingNetworkKeepsItsResolverOut() throws Exception {
    backend.data().getAsJsonObject("adp").getAsJsonObject("shield").addProperty("gt", "1");
    initConfig(() -> AdFilterManager.INSTANCE.getAdFilterConfig() != null
        && "1".equals(AdFilterManager.INSTANCE.getAdFilterConfig().getGt())
        ? List.<Class<?>>of(GdtSdkInitializer.class) : Collections.emptyList());
    AdFilterManager.INSTANCE.updateFilterConfig();
    Await.until(() -> AdFilterManager.INSTANCE.getAdFilterConfig() != null);
    assertEquals("d1", backend.received("wzcase/lmpdal").get(0).get("smdid"));

    List<List<BaseInfoAd>> answers = new CopyOnWriteArrayList<>();
    AdManager.INSTANCE.requestAds(new String[] {"rv"}, new LoadCallback() {
      @Override public void onLoadSuccessful(List<BaseInfoAd> ads) {
        answers.add(ads);
      }

      @Override public void onLoadEmpty() {
      }

      @Override public void onLoadFailed(String[] ids, String msg, Throwable e) {
      }
    }, LoadResult.Success.instance);
    Await.until(() -> answers.size() == 1);
    assertEquals(List.of("tt", "ks", "bd"), networks(answers.get(0).get(0).getList()));
  }

  /** stat/appStart's answer gates the start: true when accepted, false when refused or unreachable. */
  @Test public void reportStartCallsBackWhetherAccepted() {
    List<Boolean> results = new CopyOnWriteArrayList<>();
    Function1<Boolean, Unit> keep = ok -> {
      results.add(ok);
      return Unit.INSTANCE;
    };
    AppStartReporter.INSTANCE.reportStart(activity, keep);
    Await.until(() -> results.size() == 1);
    backend.route("stat/appStart", p -> {
      throw new StandInBackend.Refusal(1, "refused");
    });
    AppStartReporter.INSTANCE.reportStart(activity, keep);
    Await.until(() -> results.size() == 2);
    backend.refuse("stat/appStart");
    AppStartReporter.INSTANCE.reportStart(activity, keep);
    Await.until(() -> results.size() == 3);

    assertEquals(List.of(true, false, false), results);
    assertTrue(backend.received("stat/appStart").get(0).containsKey("ua"));
  }

  /** Leaving the app and coming back tells the listener, and the return reports stat/appAwake. */
  @Test public void returnToForegroundReportsAwake() throws Exception {
    initConfig(Collections::emptyList);
    ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
    shown.pause().stop();
    shown.start().resume();
    Await.until(() -> backend.received("stat/appAwake").size() == 1);

    assertEquals(List.of("onAppBackground", "onAppForeground"), events);
  }

  /** A batch whose loads all end at once (no network makes an ad of these requests) ends without failing. */
  @Test public void batchEndingAtOnceEnds() {
    AdRequest unknown = (AdRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AdRequest.class}, (p, m, a) -> null);
    AdBatchLoader loader = new AdBatchLoader(false);
    loader.putAdRequest(unknown);
    loader.putAdRequest(unknown);
    List<List<RewardWrapperModel>> results = new ArrayList<>();
    loader.startLoadSdk(activity, new ArrayList<>(), list -> {
      results.add(list);
      return Unit.INSTANCE;
    });
    assertEquals(List.of(List.of()), results);
  }

  /** Destroying the loop client drops its pending refill tick. */
  @Test public void loopClientDestroyDropsPendingTick() {
    int[] ticks = {0};
    // built before the remote settings arrive, so its own first refill doesn't start
    RewardLoopClient client = new RewardLoopClient(activity, List.of(), () -> {
      ticks[0]++;
      return Unit.INSTANCE;
    });
    ClickConfig.init(app);
    Await.until(() -> "1".equals(ClickConfig.getConfigValue("enable_loop_apply_ad_ps")));
    client.startLoopTask();
    client.onDestroy();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AdConfigProvider.INSTANCE.getLoopTaskTime() + 1));

    assertEquals(0, ticks[0]);
  }

  /** A Kuaishou field that is absent reads as empty, not "null". */
  @Test public void ksReaderReadsAbsentFieldsAsEmpty() {
    Object template = new Object() {
      final List<Object> adInfoList = List.of(new Object() {
        final Object adBaseInfo = new Object() {
          final String appPackageName = "com.example.game";
          final String appName = null;
        };
      });
    };
    KsAdHelper reader = new KsAdHelper(new Object() {
      final Object mAdTemplate = template;
    }, "rv", com.pelrizo.support.ad.base.provider.AdFormType.REWARD, com.pelrizo.support.ad.base.provider.AdSourceType.KS);
    assertEquals("com.example.game", reader.getAdBundle(null));
    assertEquals("", reader.getAdName(null));
    assertEquals("", reader.getAdVersion(null));
  }
}
