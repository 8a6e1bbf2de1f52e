package com.pelrizo.support.ad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.AdTesting;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.base.callback.AdEventListener;
import com.pelrizo.support.ad.base.callback.AdListener;
import com.pelrizo.support.ad.base.callback.VideoAdListener;
import com.pelrizo.support.ad.base.model.AdInfoHolder;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.gdt.adview.GdtBannerAd;
import com.pelrizo.support.ad.gdt.adview.GdtInterstitialAd;
import com.pelrizo.support.ad.gdt.adview.GdtNativeAd;
import com.pelrizo.support.ad.gdt.adview.InterstitialAd;
import com.pelrizo.support.ad.gdt.adview.GdtRewardVideoAd;
import com.pelrizo.support.ad.gdt.adview.GdtSplashAd;
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd;
import com.pelrizo.support.ad.gdt.bidding.GdtSdkInitializer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInBackend;
import testing.Await;

/** GDT ads through the ad core against the stand-in backend and the GDT SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdsTest {
  private final StandInBackend backend = new StandInBackend();
  private final List<String> events = new ArrayList<>();
  private Application app;
  private Activity activity;

  @Before public void setUp() throws Exception {
    AdTesting.reset();
    AdInfoHolder shown = AdManager.INSTANCE.getStorage();
    shown.setBannerInfo(null);
    shown.setInfoInfo(null);
    shown.setSplashInfo(null);
    AdTesting.connect(backend);
    app = RuntimeEnvironment.getApplication();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After public void tearDown() {
    AdTesting.disconnect(backend);
  }

  private JsonArray slot(String key) {
    return backend.data().getAsJsonObject("adConfig").getAsJsonObject("ads").getAsJsonObject(key).getAsJsonArray("list");
  }

  private void initialize() {
    AdManager.INSTANCE.initialize(AdTesting.config(app, 8, 5, null));
    AdManager.INSTANCE.addResolver(new GdtSdkInitializer());
    Await.until(() -> AdManager.INSTANCE.getConfigManager().isReady());
  }

  /** The ad the core's waterfall for slot gives (bidKey: the slot's bidding round, or none). */
  private <T extends AdComponent> T load(String slot, String bidKey, Function<GdtBidAd, T> make) {
    AtomicReference<T> loaded = new AtomicReference<>();
    boolean[] answered = {false};
    BidSource.BidHelper.loadBidsForKey(new BidSource<T>() {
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
        return make.apply((GdtBidAd) bid);
      }
    }, slot, ad -> {
      loaded.set(ad);
      answered[0] = true;
      return Unit.INSTANCE;
    });
    Await.until(() -> answered[0]);
    return loaded.get();
  }

  /** The stand-in's ad block inside view. */
  private static View block(View view) {
    return view instanceof ViewGroup ? block(((ViewGroup) view).getChildAt(0)) : view;
  }

  private List<String> pinged(String path) {
    List<String> sids = new ArrayList<>();
    backend.received(path).forEach(p -> sids.add(p.get("sid")));
    return sids;
  }

  /** Banner, feed and splash views load from their slots, draw, and report their show and click. */
  @Test public void viewsLoadShowAndReportShowAndClick() {
    initialize();
    FrameLayout root = new FrameLayout(activity);
    FrameLayout splashBox = new FrameLayout(activity);
    root.addView(splashBox);
    activity.setContentView(root);
    boolean[] skipped = {false};

    GdtBannerAd banner = load("bn", null, ad -> new GdtBannerAd(ad, new IntPair(320, 50), activity));
    GdtNativeAd feed = load("xx", null, ad -> new GdtNativeAd(ad, new IntPair(300, -1), activity));
    load("sa", null, ad -> new GdtSplashAd(splashBox, ad, null, activity, () -> {
      skipped[0] = true;
      return Unit.INSTANCE;
    }));
    root.addView(banner.getAdView());
    root.addView(feed.getAdView());
    Await.until(() -> backend.received("track/show").size() == 3);
    block(banner.getAdView()).performClick();
    block(feed.getAdView()).performClick();
    block(splashBox).performClick();
    Await.until(() -> backend.received("track/click").size() == 3);

    List<String> sids = List.of("8000000061", "8000000051", "8000000072");
    assertTrue(pinged("track/show").containsAll(sids));
    assertTrue(pinged("track/click").containsAll(sids));
    assertFalse(skipped[0]);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertTrue(skipped[0]);
  }

  /** Keeps what an interstitial or full-screen ad tells its caller. */
  private final class Recorder implements AdEventListener, AdListener {
    @Override public void onLoaded() {
      events.add("loaded");
    }

    @Override public void onRenderSuccess() {
      events.add("rendered");
    }

    @Override public void onShow() {
      events.add("show");
    }

    @Override public void onError(int code, String msg) {
      events.add("error " + code);
    }

    @Override public void onClick() {
      events.add("click");
    }

    @Override public void onClose() {
      events.add("close");
    }
  }

  private void showAndClose(Runnable show) {
    show.run();
    Await.until(() -> events.contains("show"));
    block(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).performClick();
    ShadowDialog.getLatestDialog().dismiss();
    Await.until(() -> events.contains("close"));
  }

  /**
   * An interstitial and a full-screen video load and show with their callbacks reaching the caller;
   * a blank slot id fails (the caller hears the error) and the next code of the slot is tried.
   */
  @Test public void interstitialAndFullScreenShowWithCallbacks() {
    JsonObject blank = new JsonObject();
    blank.addProperty("id", 91);
    blank.addProperty("sid", "");
    blank.addProperty("adnt", 2);
    blank.addProperty("pmt", 4);
    blank.addProperty("or", StandInBackend.priceCode(40));
    JsonObject fullScreen = blank.deepCopy();
    fullScreen.addProperty("id", 92);
    fullScreen.addProperty("sid", "8000000092");
    fullScreen.addProperty("or", StandInBackend.priceCode(30));
    slot("fv").add(blank);
    slot("fv").add(fullScreen);
    initialize();
    Recorder listener = new Recorder();

    InterstitialAd interstitial = load("ss", null, ad -> {
      InterstitialAd made = new InterstitialAd(ad, activity);
      made.setListener(listener);
      return made;
    });
    showAndClose(() -> interstitial.show(activity));
    assertEquals(List.of("loaded", "rendered", "show", "click", "close"), events);

    events.clear();
    GdtInterstitialAd full = load("fv", null, ad -> {
      GdtInterstitialAd made = new GdtInterstitialAd(ad, activity);
      made.setListener(listener);
      return made;
    });
    showAndClose(() -> full.show(activity));

    assertEquals("8000000092", full.getAd().getSid());
    assertEquals(List.of("error 5004", "loaded", "rendered", "show", "click", "close"), events);
    Await.until(() -> pinged("track/click").containsAll(List.of("8000000042", "8000000092")));
  }

  /** A reward video loads, shows, rewards once played through, and closes, telling the caller each step. */
  @Test public void rewardVideoRewardsAfterPlaying() {
    initialize();
    VideoAdListener listener = new VideoAdListener() {
      @Override public void onLoaded(AdRequest request) {
        events.add("loaded " + request.getSid());
      }

      @Override public void onShow() {
        events.add("show");
      }

      @Override public void onSkippedVideo() {
        events.add("skipped");
      }

      @Override public void onSuccess() {
        events.add("reward");
      }

      @Override public void onVideoComplete() {
        events.add("complete");
      }

      @Override public void onError(int code, String msg) {
        events.add("error");
      }

      @Override public void onVideoBarClick() {
        events.add("click");
      }

      @Override public void onClose(AdRequest request) {
        events.add("close");
      }
    };
    GdtRewardVideoAd reward = load("rv", null, ad -> {
      GdtRewardVideoAd made = new GdtRewardVideoAd(ad, activity);
      made.setListener(listener);
      return made;
    });
    assertTrue(reward.isValid());

    reward.show(activity);
    Await.until(() -> events.contains("show"));
    block(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    ShadowDialog.getLatestDialog().dismiss();
    Await.until(() -> events.contains("close"));

    assertEquals(List.of("loaded 8000000012", "show", "click", "reward", "complete", "close"), events);
    assertTrue(reward.getAd().getTransId().startsWith("trans-"));
    reward.show(activity);
    assertEquals("error", events.get(events.size() - 1));
  }

  /**
   * A GDT bid asks the bidding path with the SDK's buyer id and slot info. Outbid by a dearer code of
   * the slot, it gets the loss notice (seat: a GDT ad that did not bid; reason: low price); ranked
   * first, it is shown and gets the win notice with its price.
   */
  @Test public void bidWinsOrLosesByPriceWithItsNotice() {
    slot("sa").get(1).getAsJsonObject().addProperty("or", StandInBackend.priceCode(5));
    initialize();

    GdtNativeAd outbid = load("xx", "bd_xx", ad -> new GdtNativeAd(ad, new IntPair(300, -1), activity));
    Await.until(() -> backend.received("bid/g/loss").size() == 1);
    GdtNativeAd won = load("sa", "bd_sa", ad -> new GdtNativeAd(ad, new IntPair(300, -1), activity));
    Await.until(() -> backend.received("bid/g/win").size() == 1);

    assertEquals("8000000051", outbid.getAd().getSid());
    assertEquals("8000000087", won.getAd().getSid());
    Map<String, String> asked = backend.received("bid/g").get(1);
    assertEquals("buyer-1200000001", asked.get("buyer"));
    assertEquals("si-8000000087", asked.get("si"));
    Map<String, String> loss = backend.received("bid/g/loss").get(0);
    assertEquals(List.of("1", "1"), List.of(loss.get("seat"), loss.get("reason")));
    assertEquals("12.5", backend.received("bid/g/win").get(0).get("price"));
    assertEquals(won.getAd().getGid(), backend.received("bid/g/win").get(0).get("gi"));
  }
}
