package com.pelrizo.support.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.lanrira.qupthapea.R;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.base.callback.AdEventListener;
import com.pelrizo.support.ad.base.callback.AdListener;
import com.pelrizo.support.ad.base.callback.VideoAdListener;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.ks.loader.FullScreenVideoLoader;
import com.pelrizo.support.ad.ks.loader.KsInfoAd;
import com.pelrizo.support.ad.ks.loader.InterstitialLoader;
import com.pelrizo.support.ad.ks.loader.RewardVideoLoader;
import com.pelrizo.support.ad.ks.loader.SplashScreenLoader;
import com.pelrizo.support.ad.ks.provider.KsAdData;
import com.pelrizo.support.ad.ks.provider.KsAdProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;
import testing.Await;

/** The Kuaishou network through the ad core, against the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KsAdsTest {
  private final StandInBackend backend = new StandInBackend();
  private final List<String> events = new CopyOnWriteArrayList<>();
  private Application app;
  private Activity activity;

  @Before public void setUp() throws Exception {
    AdTesting.reset();
    AdTesting.connect(backend);
    app = RuntimeEnvironment.getApplication();
    if (!Fresco.hasBeenInitialized()) {
      Fresco.initialize(app);
    }
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After public void tearDown() {
    AdTesting.disconnect(backend);
  }

  private void initialize() {
    AdManager.INSTANCE.initialize(AdTesting.config(app, 8, 5, null));
    AdManager.INSTANCE.addResolver(new KsAdProvider());
    Await.until(() -> AdManager.INSTANCE.getConfigManager().isReady());
  }

  /** The core's waterfall over the slot's entries (only Kuaishou's resolve); the ad it settles on, or null. */
  private <T extends AdComponent> T load(String slot, Function<KsAdData, T> toAd) {
    AtomicReference<Optional<T>> settled = new AtomicReference<>();
    BidSource.BidHelper.loadBidsForKey(new BidSource<T>() {
      @Override public String getAdKey() {
        return null;
      }

      @Override public android.content.Context getContext() {
        return app;
      }

      @Override public void loadBids(List<AdRequest> list, kotlin.jvm.functions.Function1<? super T, Unit> callback) {
        assertEquals(1, list.size());
        BidSource.BidHelper.loadBidChain(this, list, callback);
      }

      @Override public T toAd(AdRequest bid) {
        return toAd.apply((KsAdData) bid);
      }
    }, slot, ad -> {
      settled.set(Optional.ofNullable(ad));
      return Unit.INSTANCE;
    });
    Await.until(() -> settled.get() != null);
    return settled.get().orElse(null);
  }

  private <L> L recorder(Class<L> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
      events.add(method.getName());
      return null;
    }));
  }

  /** Waits for the shown ad's play, then clicks the ad that covers the activity and closes it. */
  private void clickAndClose(String played) {
    Await.until(() -> events.contains(played));
    ViewGroup content = activity.findViewById(android.R.id.content);
    FrameLayout cover = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    cover.performClick();
    cover.getChildAt(1).performClick();
  }

  /** A reward video loads, plays, rewards and closes; the caller hears each step and the trackers are pinged. */
  @Test public void rewardVideoShowsRewardsAndTracks() {
    initialize();
    RewardVideoLoader ad = load("rv", data -> {
      RewardVideoLoader loader = new RewardVideoLoader(data, app);
      loader.setListener(recorder(VideoAdListener.class));
      return loader;
    });
    assertEquals("ks", ad.getAd().getSessionId());

    ad.show(activity);
    clickAndClose("onSuccess");

    assertEquals(Arrays.asList("onLoaded", "onShow", "onVideoComplete", "onSuccess", "onVideoBarClick", "onClose"), events);
    Await.until(() -> backend.received("track/click").size() == 1);
    assertEquals("9000000013", backend.received("track/show").get(0).get("sid"));
    assertEquals("4", backend.received("track/click").get(0).get("adnt"));
  }

  @Test public void fullScreenVideoShowsAndCloses() {
    initialize();
    FullScreenVideoLoader ad = load("fv", data -> {
      FullScreenVideoLoader loader = new FullScreenVideoLoader(data, app);
      loader.setListener(recorder(AdListener.class));
      return loader;
    });

    ad.show(activity);
    clickAndClose("onShow");

    assertEquals(Arrays.asList("onLoaded", "onRenderSuccess", "onShow", "onClick", "onClose"), events);
  }

  @Test public void interstitialShowsAndCloses() {
    initialize();
    InterstitialLoader ad = load("ss", data -> {
      InterstitialLoader loader = new InterstitialLoader(data, app);
      loader.setListener(recorder(AdEventListener.class));
      return loader;
    });

    ad.show(activity);
    clickAndClose("onShow");

    assertEquals(Arrays.asList("onLoaded", "onRenderSuccess", "onShow", "onClick", "onClose"), events);
  }

  /** The splash fills the container and, when its countdown ends, lets the caller move on. */
  @Test public void splashMovesOnWhenCountdownEnds() {
    initialize();
    FrameLayout container = new FrameLayout(activity);
    activity.setContentView(container);
    AtomicBoolean movedOn = new AtomicBoolean();

    load("sa", data -> new SplashScreenLoader(container, data, new IntPair(0, 0), activity, () -> {
      movedOn.set(true);
      return Unit.INSTANCE;
    }));
    Await.until(() -> backend.received("track/show").size() == 1);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

    assertEquals("Ad 9000000073", ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString());
    assertTrue(movedOn.get());
  }

  /** A video feed ad (odd slot) fills ks_video_ad, an image one (even slot) ks_image_ad, each with the ad's text. */
  @Test public void feedAdInflatesItsLayoutWithTheText() {
    initialize();
    View video = load("xx", data -> new KsInfoAd(data, new IntPair(360, -1), activity)).getAdView();
    View image = load("fv", data -> new KsInfoAd(data, new IntPair(360, -1), activity)).getAdView();

    assertEquals(1, ((ViewGroup) video.findViewById(R.id.video_container)).getChildCount());
    assertEquals("Ad 9000000053", ((TextView) video.findViewById(R.id.ad_desc)).getText().toString());
    assertTrue(image.findViewById(R.id.ad_image) != null);
    assertEquals("Ad 9000000032", ((TextView) image.findViewById(R.id.ad_desc)).getText().toString());
  }

  /** A load waits for the SDK start it posts; the start's answer reaches it even when the main thread runs the start at once. */
  @Test public void loadHearsAStartThatRanBeforeItsWait() throws Exception {
    initialize();
    KsAdProvider provider = new KsAdProvider();
    Field field = KsAdProvider.class.getDeclaredField("waitLock");
    field.setAccessible(true);
    AtomicReference<AdRequest> loaded = new AtomicReference<>();
    Thread loader = new Thread(() -> loaded.set(provider.load(new com.pelrizo.support.ad.base.load.cache.AdRequest(
        "rv", 13, "4", "1", "9000000013", null, List.of(), List.of(), null, null, null))));
    synchronized (field.get(provider)) { // the load stops at its wait lock; the main thread runs what it posted till then
      loader.start();
      Await.until(() -> loader.getState() == Thread.State.BLOCKED);
      shadowOf(Looper.getMainLooper()).idle();
    }
    long start = System.currentTimeMillis();
    Await.until(() -> loaded.get() != null);
    assertTrue(System.currentTimeMillis() - start < 5000);
  }

  /** A Kuaishou entry with a blank slot id fails its load: the caller hears the error and no ad is settled on. */
  @Test public void blankSlotFails() {
    JsonObject entry = backend.data().getAsJsonObject("adConfig").getAsJsonObject("ads").getAsJsonObject("rv").getAsJsonArray("list").get(2).getAsJsonObject();
    entry.addProperty("sid", "");
    initialize();

    assertNull(load("rv", data -> {
      RewardVideoLoader loader = new RewardVideoLoader(data, app);
      loader.setListener(recorder(VideoAdListener.class));
      return loader;
    }));
    assertEquals(Arrays.asList("onError"), events);
  }
}
