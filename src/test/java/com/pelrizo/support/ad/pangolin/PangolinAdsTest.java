package com.pelrizo.support.ad.pangolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.AdTesting;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.base.callback.AdEventListener;
import com.pelrizo.support.ad.base.callback.AdListener;
import com.pelrizo.support.ad.base.callback.VideoAdListener;
import com.pelrizo.support.ad.base.config.BaseInfoAd;
import com.pelrizo.support.ad.base.load.LoadCallback;
import com.pelrizo.support.ad.base.load.LoadResult;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.pangolin.ads.PangolinBannerAd;
import com.pelrizo.support.ad.pangolin.ads.PangolinFullScreenAd;
import com.pelrizo.support.ad.pangolin.ads.PangolinInfoAd;
import com.pelrizo.support.ad.pangolin.ads.PangolinInterstitialAd;
import com.pelrizo.support.ad.pangolin.ads.PangolinRewardAd;
import com.pelrizo.support.ad.pangolin.ads.PangolinSplashAd;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;
import com.pelrizo.support.ad.pangolin.sdk.SdkInitializer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
public class PangolinAdsTest {
  private final StandInBackend backend = new StandInBackend();
  private final List<String> calls = new CopyOnWriteArrayList<>();
  private Activity activity;

  @Before public void setUp() throws Exception {
    AdTesting.reset();
    AdTesting.connect(backend);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After public void tearDown() {
    AdTesting.disconnect(backend);
  }

  private JsonObject entry(String slot, int index) {
    return backend.data().getAsJsonObject("adConfig").getAsJsonObject("ads").getAsJsonObject(slot)
        .getAsJsonArray("list").get(index).getAsJsonObject();
  }

  private void initialize() {
    if (!AdManager.INSTANCE.getResolvers().isEmpty()) {
      return;
    }
    AdManager.INSTANCE.initialize(AdTesting.config(RuntimeEnvironment.getApplication(), 8, 5, null));
    AdManager.INSTANCE.addResolver(new SdkInitializer());
    Await.until(() -> AdManager.INSTANCE.getConfigManager().isReady());
  }

  /** Loads a slot's waterfall as the app's providers do, the Pangolin entries made into ads by make. */
  @SuppressWarnings("unchecked")
  private <T extends AdComponent> T load(String slot, Function<PangolinAdData, T> make) {
    initialize();
    Object none = new Object();
    AtomicReference<Object> loaded = new AtomicReference<>();
    BidSource<T> source = new BidSource<T>() {
      @Override public String getAdKey() {
        return null;
      }

      @Override public Activity getContext() {
        return activity;
      }

      @Override public void loadBids(List<AdRequest> list, Function1<? super T, Unit> callback) {
        BidSource.BidHelper.loadBidChain(this, list, callback);
      }

      @Override public T toAd(AdRequest bid) {
        return bid instanceof PangolinAdData ? make.apply((PangolinAdData) bid) : null;
      }
    };
    BidSource.BidHelper.loadBidsForKey(source, slot, ad -> {
      loaded.set(ad == null ? none : ad);
      return Unit.INSTANCE;
    });
    Await.until(() -> loaded.get() != null);
    return loaded.get() == none ? null : (T) loaded.get();
  }

  /** A listener of the given type that notes the names of the calls it gets. */
  private <L> L listener(Class<L> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      calls.add(method.getName());
      return null;
    }));
  }

  private void awaitTracked(String path, String sid) {
    Await.until(() -> backend.received(path).size() == 1);
    assertEquals(sid, backend.received(path).get(0).get("sid"));
  }

  private View shownVideo() {
    ViewGroup content = activity.findViewById(android.R.id.content);
    return content.getChildAt(content.getChildCount() - 1);
  }

  private void clickClose(View video) {
    ViewGroup block = (ViewGroup) video;
    block.getChildAt(block.getChildCount() - 1).performClick();
  }

  private static void play(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** The resolver starts the SDK with the GroMore app id when one is set and describes the slot's Pangolin entries. */
  @Test public void resolverStartsSdkAndDescribesPangolinEntries() throws Exception {
    initialize();
    List<List<BaseInfoAd>> answers = new CopyOnWriteArrayList<>();
    AdManager.INSTANCE.requestAds(new String[] {"rv"}, new LoadCallback() {
      @Override public void onLoadSuccessful(List<BaseInfoAd> response) {
        answers.add(response);
      }

      @Override public void onLoadEmpty() {
      }

      @Override public void onLoadFailed(String[] failed, String errorCode, Throwable throwable) {
      }
    }, LoadResult.Success.instance);
    Await.until(() -> answers.size() == 1);

    List<AdRequest> described = answers.get(0).get(0).getList();
    assertEquals(1, described.size());
    PangolinAdData data = (PangolinAdData) described.get(0);
    assertEquals("945000011", data.getAdvertId());
    assertEquals("rv", data.getAdKey());
    assertFalse(data.isEnabled());
    Field config = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk").getDeclaredField("config");
    config.setAccessible(true);
    Object sdkConfig = config.get(null);
    Field appId = sdkConfig.getClass().getDeclaredField("appId");
    Field mediation = sdkConfig.getClass().getDeclaredField("useMediation");
    appId.setAccessible(true);
    mediation.setAccessible(true);
    assertEquals("5000002", appId.get(sdkConfig));
    assertTrue((Boolean) mediation.get(sdkConfig));
  }

  /** A reward video loads, shows, pings its trackers on show and click, rewards at its end and closes. */
  @Test public void rewardVideoShowsRewardsAndCloses() {
    PangolinRewardAd ad = load("rv", data -> new PangolinRewardAd(data, activity));
    ad.setListener(listener(VideoAdListener.class));

    ad.show(activity);
    awaitTracked("track/show", "945000011");
    View video = shownVideo();
    video.performClick();
    awaitTracked("track/click", "945000011");
    play(15_000);
    clickClose(video);

    assertEquals(List.of("onShow", "onVideoBarClick", "onVideoComplete", "onSuccess", "onClose"), calls);
  }

  /** The full-screen and the interstitial slot's videos load, show and close, telling their listeners. */
  @Test public void fullScreenAndInterstitialVideosShowAndClose() {
    PangolinFullScreenAd full = load("fv", data -> new PangolinFullScreenAd(data, activity));
    full.setListener(listener(AdListener.class));
    full.show(activity);
    awaitTracked("track/show", "945000031");
    shownVideo().performClick();
    awaitTracked("track/click", "945000031");
    clickClose(shownVideo());

    PangolinInterstitialAd interstitial = load("ss", data -> new PangolinInterstitialAd(data, activity));
    interstitial.setListener(listener(AdEventListener.class));
    interstitial.show(activity);
    Await.until(() -> backend.received("track/show").size() == 2);
    play(15_000);
    clickClose(shownVideo());

    assertEquals(List.of("onShow", "onClick", "onClose", "onShow", "onClose"), calls);
    assertEquals("945000041", backend.received("track/show").get(1).get("sid"));
  }

  /** A splash goes into the container, pings its trackers and runs the skip action when it closes. */
  @Test public void splashShowsInContainerAndSkipsOnClose() {
    FrameLayout container = new FrameLayout(activity);
    activity.setContentView(container);
    PangolinSplashAd splash = load("sa", data -> new PangolinSplashAd(container, data, new IntPair(0, 0), activity, () -> {
      calls.add("skip");
      return Unit.INSTANCE;
    }));

    assertEquals(1, container.getChildCount());
    awaitTracked("track/show", "887000071");
    container.getChildAt(0).performClick();
    awaitTracked("track/click", "887000071");
    assertTrue(calls.isEmpty());
    play(5_000);
    assertEquals(List.of("skip"), calls);
    assertEquals("887000071", splash.getAd().getSid());
  }

  /** An express feed ad is asked for the given width by an open height; shown and clicked, it pings its trackers. */
  @Test public void expressInfoAdTakesWidthFirstAndPingsTrackers() {
    PangolinInfoAd ad = load("xx", data -> new PangolinInfoAd(data, new IntPair(300, -1), activity));
    View view = ad.getAdView();

    float density = activity.getResources().getDisplayMetrics().density;
    assertEquals(Math.round(300 * density), view.getLayoutParams().width);
    assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    awaitTracked("track/show", "945000052");
    view.performClick();
    awaitTracked("track/click", "945000052");
  }

  /** A GroMore (adnt 5) entry loads as a feed ad and a banner slot as an express banner; both ping on show. */
  @Test public void groMoreFeedAndBannerShow() {
    entry("xx", 1).addProperty("adnt", 5);
    PangolinInfoAd feed = load("xx", data -> new PangolinInfoAd(data, new IntPair(300, -1), activity));
    PangolinBannerAd banner = load("bn", data -> new PangolinBannerAd(data, new IntPair(320, 50), activity));

    assertTrue(feed.getAd().isEnabled());
    ViewGroup content = activity.findViewById(android.R.id.content);
    content.addView(feed.getAdView());
    content.addView(banner.getAdView());
    Await.until(() -> backend.received("track/show").size() == 2);
    assertEquals(Set.of("945000052", "945000062"), Set.of(backend.received("track/show").get(0).get("sid"),
        backend.received("track/show").get(1).get("sid")));
  }

  /** A blank slot id fails the load through the error callback, and the waterfall ends with no ad. */
  @Test public void blankSlotFailsThroughErrorCallback() {
    entry("rv", 0).addProperty("sid", "");
    AtomicReference<PangolinRewardAd> made = new AtomicReference<>();

    PangolinRewardAd loaded = load("rv", data -> {
      made.set(new PangolinRewardAd(data, activity));
      made.get().setListener(listener(VideoAdListener.class));
      return made.get();
    });

    assertNull(loaded);
    assertEquals(List.of("onError"), calls);
  }
}
