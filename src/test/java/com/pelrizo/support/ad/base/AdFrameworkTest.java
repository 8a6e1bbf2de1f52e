package com.pelrizo.support.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrizo.support.ad.base.ads.NativeAd;
import com.pelrizo.support.ad.base.api.AdUrlHelper;
import com.pelrizo.support.ad.base.bid.BidSource;
import com.pelrizo.support.ad.base.bid.BidStatus;
import com.pelrizo.support.ad.base.config.AdMaterialModel;
import com.pelrizo.support.ad.base.config.BaseInfoAd;
import com.pelrizo.support.ad.base.load.LoadCallback;
import com.pelrizo.support.ad.base.load.LoadResult;
import com.pelrizo.support.ad.base.load.cache.AdCache;
import com.pelrizo.support.ad.base.material.db.AdMaterialDao;
import com.pelrizo.support.ad.base.material.db.MaterialDbHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class AdFrameworkTest {
  private final StandInBackend backend = new StandInBackend();
  private final AdTesting.Resolver resolver = new AdTesting.Resolver();
  private final AdTesting.Blocked blocked = new AdTesting.Blocked();
  private Application app;

  @Before public void setUp() throws Exception {
    AdTesting.reset();
    AdTesting.connect(backend);
    app = RuntimeEnvironment.getApplication();
  }

  @After public void tearDown() {
    AdTesting.disconnect(backend);
  }

  private JsonObject served() {
    return backend.data().getAsJsonObject("adConfig");
  }

  private void initialize() {
    AdManager.INSTANCE.initialize(AdTesting.config(app, 8, 5, null));
    AdManager.INSTANCE.addResolver(resolver);
    AdManager.INSTANCE.addResolver(blocked);
    Await.until(() -> AdManager.INSTANCE.getConfigManager().isReady());
  }

  private List<List<BaseInfoAd>> request(LoadResult strategy, int answers, String... ids) {
    List<List<BaseInfoAd>> loaded = new CopyOnWriteArrayList<>();
    AdManager.INSTANCE.requestAds(ids, new LoadCallback() {
      @Override public void onLoadSuccessful(List<BaseInfoAd> response) {
        loaded.add(response);
      }

      @Override public void onLoadEmpty() {
      }

      @Override public void onLoadFailed(String[] failed, String errorCode, Throwable throwable) {
      }
    }, strategy);
    Await.until(() -> loaded.size() == answers);
    return loaded;
  }

  /** initialize keeps the app and ad config the backend serves; the app's return fetches both again. */
  @Test public void initializeKeepsConfigAndReturnFetchesItAgain() {
    initialize();

    String gdtApp = backend.data().getAsJsonObject("adAppConfig").getAsJsonObject("cf").getAsJsonObject("2").get("ap").getAsString();
    assertEquals(gdtApp, AdManager.INSTANCE.getAppInfo().getGdt().getAppid());
    assertEquals(Arrays.asList("bd_rv", "bd_ss", "bd_xx", "bd_sa"), AdManager.INSTANCE.getDtInfo().getBd());
    assertTrue(AdManager.INSTANCE.getConfigManager().getBdcConfig().getGdtBidInfo().getRequestUrl().startsWith(backend.url() + "bid/g?"));
    assertTrue(app.getSharedPreferences("localConfigDetail", 0).contains("localAdConfig"));

    AdManager.INSTANCE.resetSession();
    Await.until(() -> backend.received("app/ac").size() == 2 && backend.received("app/ai").size() == 2);
  }

  /** A slot resolves, entry by entry, to the descriptors of the resolvers the config doesn't block. */
  @Test public void requestAdsResolvesSlotThroughUnblockedResolvers() {
    JsonArray entries = served().getAsJsonObject("ads").getAsJsonObject("rv").getAsJsonArray("list");
    entries.get(3).getAsJsonObject().remove("pmt");
    initialize();

    List<BaseInfoAd> loaded = request(LoadResult.Success.instance, 1, "rv").get(0);

    assertEquals("rv", loaded.get(0).getAdKey());
    List<AdRequest> descriptors = loaded.get(0).getList();
    assertEquals(entries.size(), descriptors.size());
    for (int i = 0; i < entries.size(); i++) {
      JsonObject entry = entries.get(i).getAsJsonObject();
      AdRequest descriptor = descriptors.get(i);
      assertEquals(entry.get("sid").getAsString(), descriptor.getSid());
      assertEquals(entry.get("or").getAsString(), descriptor.getOrigin());
      assertEquals(entry.get("adnt").getAsString(), descriptor.getAdNetworkType());
      assertEquals(entry.has("pmt") ? entry.get("pmt").getAsString() : "", descriptor.getPmt());
    }
    assertTrue(blocked.made.isEmpty());
  }

  /** With the cache strategy, a cached slot is answered from the cache and only the others are fetched. */
  @Test public void cachedSlotIsNotResolvedAgain() throws Exception {
    initialize();
    Field normal = AdCache.class.getDeclaredField("normalAds");
    normal.setAccessible(true);
    ((Map<String, BaseInfoAd>) normal.get(null)).put("rv", new BaseInfoAd("rv", "1", null, null, new ArrayList<>()));

    List<List<BaseInfoAd>> loaded = request(LoadResult.Failed.instance, 2, "rv", "ss");

    assertEquals("rv", loaded.get(0).get(0).getAdKey());
    assertEquals(1, loaded.get(1).size());
    assertEquals("ss", loaded.get(1).get(0).getAdKey());
  }

  /**
   * The waterfall tries the slot's entries and the auction's winner by price, highest first; the
   * winning bidder hears of its win (with the next entry), the auction's loser of its loss.
   */
  @Test public void waterfallTriesByPriceAndNotifiesBidders() {
    initialize();
    List<String> validated = new ArrayList<>();
    AtomicReference<NativeAd<?, ?>> shown = new AtomicReference<>();
    BidSource<NativeAd<?, ?>> source = new BidSource<NativeAd<?, ?>>() {
      @Override public String getAdKey() {
        return "bd_xx";
      }

      @Override public android.content.Context getContext() {
        return app;
      }

      @Override public void loadBids(List<AdRequest> list, Function1<? super NativeAd<?, ?>, Unit> callback) {
        BidSource.BidHelper.loadBidChain(this, list, callback);
      }

      @Override public NativeAd<?, ?> toAd(AdRequest bid) {
        return new AdTesting.InfoAd(bid, new HashSet<>(Arrays.asList("8000000051", "945000052")), validated);
      }
    };

    BidSource.BidHelper.loadBidsForKey(source, "xx", ad -> {
      shown.set(ad);
      return Unit.INSTANCE;
    });
    Await.until(() -> shown.get() != null);

    assertEquals(Arrays.asList("8000000051", "945000052", "8000000085"), validated);
    AdTesting.Bidder gdt = (AdTesting.Bidder) shown.get().getAd();
    assertEquals(12.5, StandInBackend.price(gdt.getOrigin()), 0);
    assertEquals("9000000053", gdt.wonBefore.getSid());
    assertNull(gdt.lostTo);
    AdTesting.Bidder baidu = (AdTesting.Bidder) resolver.made.stream().filter(d -> d.getSid().equals("7000086")).findFirst().get();
    assertSame(gdt, baidu.lostTo);
    assertEquals(BidStatus.LOW_PRICE, baidu.lossReason);
  }

  /** A tracking ping reaches its URL with the macros filled; a missing id or pmt is left empty, not "null". */
  @Test public void trackingPingFillsMacros() {
    initialize();
    String show = AdManager.INSTANCE.getConfigManager().getAdConfig().getConfig().getSus().get(0);
    AdRequest ad = new AdTesting.Descriptor(new com.pelrizo.support.ad.base.load.cache.AdRequest(
        "rv", null, "3", null, "945000011", "m5ld0h", Collections.emptyList(), Collections.emptyList(), null, "", "g1"));

    AdRequest.DefaultImpls.trackUrl(ad, ad.buildUrl(show, Collections.singletonMap(AdMacro.BP.getValue(), "b1")));
    Await.until(() -> backend.received("track/show").size() == 1);

    assertEquals(Map.of("id", "", "sid", "945000011", "adnt", "3", "pmt", "", "or", "m5ld0h", "bp", "b1", "bundle", app.getPackageName()),
        backend.received("track/show").get(0));
  }

  /** A value missing from the common parameters that the ad hosts' URLs get leaves the others in. */
  @Test public void commonParamsSkipMissingValue() {
    AdManager.INSTANCE.setConfig(AdTesting.config(app, 8, 5, null));

    Uri url = Uri.parse(AdUrlHelper.INSTANCE.appendCommonParams("https://t.adsdk.example/c?a=1"));

    assertNull(url.getQueryParameter("_cityCode"));
    assertEquals("Android", url.getQueryParameter("os"));
    assertTrue(url.getQueryParameter("sdkExt").contains("u1"));
  }

  /** A material lookup closes its cursor, whether the bundle's row is found or not. */
  @Test public void materialLookupClosesCursor() throws Exception {
    AdManager.INSTANCE.setConfig(AdTesting.config(app, 8, 5, null));
    AdMaterialDao.INSTANCE.insert(new AdMaterialModel("com.example.game", "Game", "https://d.example/game.apk",
        null, null, null, null, "1", "1", "1", null, "0", "a1"));
    Field factory = SQLiteDatabase.class.getDeclaredField("mCursorFactory");
    factory.setAccessible(true);
    List<Cursor> cursors = new ArrayList<>();
    List<AdMaterialModel> found = new ArrayList<>();
    for (String bundle : new String[] {"com.example.game", "com.example.none"}) {
      factory.set(MaterialDbHelper.getInstance().openReadableDatabase(), (SQLiteDatabase.CursorFactory) (db, driver, table, query) -> {
        Cursor cursor = new SQLiteCursor(driver, table, query);
        cursors.add(cursor);
        return cursor;
      });
      found.add(AdMaterialDao.INSTANCE.queryMaterial(bundle));
    }

    assertEquals("Game", found.get(0).getAdName());
    assertNull(found.get(1));
    assertEquals(2, cursors.size());
    assertTrue(cursors.get(0).isClosed() && cursors.get(1).isClosed());
  }
}
