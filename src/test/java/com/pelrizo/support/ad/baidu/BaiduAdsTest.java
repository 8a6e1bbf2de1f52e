package com.pelrizo.support.ad.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrizo.support.ad.baidu.bidding.BaiduBidder;
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd;
import com.pelrizo.support.ad.baidu.display.BaiduExpressAd;
import com.pelrizo.support.ad.baidu.display.BaiduFullScreenAd;
import com.pelrizo.support.ad.baidu.display.BaiduInterstitialAd;
import com.pelrizo.support.ad.baidu.display.BaiduRewardVideoAd;
import com.pelrizo.support.ad.baidu.display.BaiduSplashAdapter;
import com.pelrizo.support.ad.base.AdConfig;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.AdTesting;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.base.callback.AdEventListener;
import com.pelrizo.support.ad.base.callback.AdListener;
import com.pelrizo.support.ad.base.callback.VideoAdListener;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.utils.utils.DensityUtils;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInBackend;
import testing.Await;

/** Baidu's formats through the ad core, against the stand-in backend and the Baidu SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdsTest {
  private final StandInBackend backend = new StandInBackend();
  private final List<String> events = new CopyOnWriteArrayList<>();
  private final Events listener = new Events();
  private Activity activity;

  @Before public void setUp() throws Exception {
    AdTesting.reset();
    AdManager.INSTANCE.getStorage().setInfoInfo(null);
    AdTesting.connect(backend);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After public void tearDown() {
    AdTesting.disconnect(backend);
  }

  private void initialize() {
    AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
    builder.setApplication(RuntimeEnvironment.getApplication());
    builder.setAppName("qupthapea");
    builder.setCityCode(() -> null);
    builder.setLatitude(() -> null);
    builder.setLongitude(() -> null);
    builder.setUserId(() -> "u1");
    builder.setAdCodeFuseNt(() -> 5);
    builder.setAdCodeFuseTime(() -> 600L);
    builder.setFilterResolver(Collections::emptyList);
    AdManager.INSTANCE.initialize(builder.build());
    AdManager.INSTANCE.addResolver(new BaiduBidder());
    Await.until(() -> AdManager.INSTANCE.getSessionManager().isReady());
  }

  private JsonObject baiduEntry(String slot) {
    JsonObject slots = backend.data().getAsJsonObject("adConfig").getAsJsonObject("ads");
    for (JsonElement entry : slots.getAsJsonObject(slot).getAsJsonArray("list")) {
      if (entry.getAsJsonObject().get("adnt").getAsInt() == 7) {
        return entry.getAsJsonObject();
      }
    }
    throw new AssertionError(slot);
  }

  /** The ad the core's waterfall gives for slot (with the bid round of bidKey, if any); null for none. */
  @SuppressWarnings("unchecked")
  private <T extends AdComponent> T load(String slot, String bidKey, Function<BaiduInfoAd, T> make) {
    AtomicReference<Object> loaded = new AtomicReference<>();
    BidSource<T> source = new BidSource<T>() {
      @Override public String getAdKey() {
        return bidKey;
      }

      @Override public android.content.Context getContext() {
        return activity;
      }

      @Override public void loadBids(List<AdRequest> list, Function1<? super T, Unit> callback) {
        BidSource.BidHelper.loadBidChain(this, list, callback);
      }

      @Override public T toAd(AdRequest bid) {
        return make.apply((BaiduInfoAd) bid);
      }
    };
    BidSource.BidHelper.loadBidsForKey(source, slot, ad -> {
      loaded.set(ad == null ? "none" : ad);
      return Unit.INSTANCE;
    });
    Await.until(() -> loaded.get() != null);
    return loaded.get() instanceof AdComponent ? (T) loaded.get() : null;
  }

  private List<String> sids(String path, int count) {
    Await.until(() -> backend.received(path).size() == count);
    return backend.received(path).stream().map(p -> p.get("sid")).collect(Collectors.toList());
  }

  /**
   * A feed bid above the slot's prices is shown first, with the SDK's bidding token asked and the
   * win notice sent; the feed view takes the configured width, shows and is clicked with tracking.
   */
  @Test public void feedBidWinsByPriceAndShows() {
    initialize();

    BaiduExpressAd ad = load("xx", "bd_xx", info -> new BaiduExpressAd(info, new IntPair(300, -1), activity));

    assertEquals("7000086", ad.getAd().getSid());
    assertEquals("bdtk-7000086", backend.received("bid/b").get(0).get("token"));
    Await.until(() -> backend.received("bid/b/win").size() == 1);
    assertTrue(backend.received("bid/b/loss").isEmpty());
    ViewGroup.LayoutParams size = ((ViewGroup) ad.getAdView()).getChildAt(0).getLayoutParams();
    assertEquals(DensityUtils.dipToPx(activity, 300), size.width);
    assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size.height);
    activity.setContentView(ad.getAdView());
    assertEquals(List.of("7000086"), sids("track/show", 1));
    ((ViewGroup) ad.getAdView()).getChildAt(0).performClick();
    assertEquals(List.of("7000086"), sids("track/click", 1));
  }

  /** A bid below the slot's price loses: the priced entry is shown and the bid hears of its loss. */
  @Test public void feedBidLosesToHigherPrice() {
    backend.data().getAsJsonObject("bidFloor").addProperty("b", 1.0);
    initialize();

    BaiduExpressAd ad = load("xx", "bd_xx", info -> new BaiduExpressAd(info, new IntPair(300, -1), activity));

    assertEquals("7000054", ad.getAd().getSid());
    Await.until(() -> backend.received("bid/b/loss").size() == 1);
    assertTrue(backend.received("bid/b/win").isEmpty());
  }

  /** Full-screen video, interstitial and reward video load, show, reward and close with their callbacks. */
  @Test public void fullScreenFormatsShowWithCallbacks() {
    initialize();

    load("fv", null, info -> listening(new BaiduFullScreenAd(info, activity), a -> a.setListener(listener))).show(activity);
    closeAfter("shown");
    load("ss", null, info -> listening(new BaiduInterstitialAd(info, activity), a -> a.setListener(listener))).show(activity);
    closeAfter("shown");
    load("rv", null, info -> listening(new BaiduRewardVideoAd(info, activity), a -> a.setListener(listener))).show(activity);
    Await.until(() -> events.get(events.size() - 1).equals("shown"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    closeAfter("completed");

    Await.until(() -> events.size() == 13);
    assertEquals(List.of("loaded", "rendered", "shown", "closed", "loaded", "rendered", "shown", "closed",
        "loaded 7000014", "shown", "rewarded", "completed", "closed 7000014"), events);
    assertEquals(List.of("7000033", "7000044", "7000014"), sids("track/show", 3));
  }

  /** Closes the ad's screen once its last callback was event. */
  private void closeAfter(String event) {
    Await.until(() -> !events.isEmpty() && events.get(events.size() - 1).equals(event));
    ShadowDialog.getLatestDialog().dismiss();
  }

  /** The splash draws into its container once loaded, shows, and hands over when its time is up. */
  @Test public void splashShowsInContainerAndEnds() {
    initialize();
    FrameLayout container = new FrameLayout(activity);
    activity.setContentView(container);

    BaiduSplashAdapter splash = load("sa", null, info -> new BaiduSplashAdapter(container, info, new IntPair(0, 0), activity, () -> {
      events.add("skipped");
      return Unit.INSTANCE;
    }));

    assertEquals("7000074", splash.getAd().getSid());
    assertEquals(1, container.getChildCount());
    assertEquals(List.of("7000074"), sids("track/show", 1));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals(List.of("skipped"), events);
  }

  /** A blank slot id fails the load (the caller hears the error), and a splash entry of another format fails at once. */
  @Test public void blankSlotAndWrongFormatFail() {
    baiduEntry("fv").addProperty("sid", "");
    baiduEntry("sa").addProperty("pmt", 3);
    initialize();

    assertNull(load("fv", null, info -> listening(new BaiduFullScreenAd(info, activity), a -> a.setListener(listener))));
    assertEquals(List.of("error"), events);
    assertNull(load("sa", null, info -> new BaiduSplashAdapter(new FrameLayout(activity), info, new IntPair(0, 0), activity, () -> Unit.INSTANCE)));
  }

  private static <T> T listening(T ad, Consumer<T> setListener) {
    setListener.accept(ad);
    return ad;
  }

  /** Keeps the callbacks a caller gets. */
  private final class Events implements AdListener, AdEventListener, VideoAdListener {
    @Override public void onLoaded() {
      events.add("loaded");
    }

    @Override public void onLoaded(AdRequest request) {
      events.add("loaded " + request.getSid());
    }

    @Override public void onRenderSuccess() {
      events.add("rendered");
    }

    @Override public void onShow() {
      events.add("shown");
    }

    @Override public void onError(int code, String msg) {
      events.add("error");
    }

    @Override public void onClick() {
      events.add("clicked");
    }

    @Override public void onVideoBarClick() {
      events.add("clicked");
    }

    @Override public void onClose() {
      events.add("closed");
    }

    @Override public void onClose(AdRequest request) {
      events.add("closed " + request.getSid());
    }

    @Override public void onSkippedVideo() {
      events.add("skipped");
    }

    @Override public void onSuccess() {
      events.add("rewarded");
    }

    @Override public void onVideoComplete() {
      events.add("completed");
    }
  }
}
