package com.pelrizo.support.ad.base;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonParser;
import com.pelrizo.support.ad.base.ads.NativeAd;
import com.pelrizo.support.ad.base.api.ApiAgent;
import com.pelrizo.support.ad.base.bid.BidStatus;
import com.pelrizo.support.ad.base.config.BiddingUrlInfo;
import com.pelrizo.support.ad.base.config.BreakConfigModel;
import com.pelrizo.support.ad.base.load.cache.AdCache;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.data.HttpConfig;
import com.pelrizo.support.data.HttpManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;

/** Test doubles and setup for the ad framework: the networks' resolvers, bidders and ads don't build yet. */
public final class AdTesting {
  private AdTesting() {
  }

  /** Forgets the kept config, fuse records, cached slots and resolvers of the framework's singletons. */
  public static void reset() throws Exception {
    AdManager.INSTANCE.getResolvers().clear();
    set(AdManager.INSTANCE.getConfigManager(), "cachedAdConfig", null);
    set(AdManager.INSTANCE.getConfigManager(), "cachedAppConfig", null);
    set(AdManager.INSTANCE.getRepository(), "fuseRecords", new LinkedHashMap<>());
    for (String name : new String[] {"normalAds", "priorityAds"}) {
      Field cache = AdCache.class.getDeclaredField(name);
      cache.setAccessible(true);
      ((Map<?, ?>) cache.get(null)).clear();
    }
  }

  /** Starts the stand-in backend, points the backend setting at it and sets the app's HTTP client up. */
  public static void connect(StandInBackend backend) {
    HttpManager.backendUrl = backend.start();
    Application app = RuntimeEnvironment.getApplication();
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    HttpManager.init(new HttpConfig.Builder().setContext(app).build());
  }

  public static void disconnect(StandInBackend backend) {
    backend.stop();
    HttpManager.backendUrl = null;
  }

  static void set(Object target, String name, Object value) throws Exception {
    Field field = target.getClass().getDeclaredField(name);
    field.setAccessible(true);
    field.set(target, value);
  }

  public static AdConfig config(Application app, int timeOut, int fuseNt, BreakConfigModel breakFuse) {
    AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
    builder.setApplication(app);
    builder.setAppName("qupthapea");
    builder.setCityCode(() -> null);
    builder.setLatitude(() -> "30.1");
    builder.setLongitude(() -> "120.2");
    builder.setUserId(() -> "u1");
    builder.setTimeOut(() -> timeOut);
    builder.setAdCodeFuseNt(() -> fuseNt);
    builder.setAdCodeFuseTime(() -> 600L);
    builder.setBreakFuseInfo(() -> breakFuse);
    builder.setFilterResolver(() -> Collections.singletonList(Blocked.class));
    return builder.build();
  }

  /** A network's descriptor of one config entry. */
  static class Descriptor implements AdRequest {
    final com.pelrizo.support.ad.base.load.cache.AdRequest entry;

    Descriptor(com.pelrizo.support.ad.base.load.cache.AdRequest entry) {
      this.entry = entry;
    }

    @Override public String getAdNetworkType() {
      return entry.getAdnt();
    }

    @Override public String getPmt() {
      return entry.getPmt();
    }

    @Override public String getSessionId() {
      return "2".equals(entry.getAdnt()) ? "gt" : "4".equals(entry.getAdnt()) ? "ks" : "7".equals(entry.getAdnt()) ? "bd" : "tt";
    }

    @Override public String getOrigin() {
      return entry.getOrigin();
    }

    @Override public Integer getAdId() {
      return entry.getAdId();
    }

    @Override public String getPlatform() {
      return entry.getAdKey();
    }

    @Override public String getGid() {
      return entry.getRequestId();
    }

    @Override public String getSid() {
      return entry.getAdvertId();
    }

    @Override public String buildUrl(String url, Map<String, String> params) {
      return AdRequest.DefaultImpls.buildUrl(this, url, params);
    }
  }

  /** A GDT or Baidu bidder: bids against the config's bdc URL and keeps the notices it gets. */
  static final class Bidder extends Descriptor implements AdLoader {
    String price;
    AdRequest lostTo;
    BidStatus lossReason;
    AdRequest wonBefore;

    Bidder(com.pelrizo.support.ad.base.load.cache.AdRequest entry) {
      super(entry);
    }

    @Override public void init(Context context) {
    }

    @Override public void requestBid(Function1<? super AdRequest, Unit> listener) {
      BiddingUrlInfo bdc = AdManager.INSTANCE.getConfigManager().getBdcConfig();
      boolean gdt = "2".equals(getAdNetworkType());
      String url = (gdt ? bdc.getGdtBidInfo() : bdc.getBaiduBidInfo()).getRequestUrl();
      AdMacro macro = gdt ? AdMacro.BID : AdMacro.TOKEN;
      ApiAgent.INSTANCE.requestUrl(buildUrl(url, Collections.singletonMap(macro.getValue(), "t" + getSid())), body -> {
        price = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("bp").getAsString();
        listener.invoke(this);
        return Unit.INSTANCE;
      });
    }

    @Override public String getOrigin() {
      return price;
    }

    @Override public void notifyLoss(AdRequest winner, BidStatus status) {
      lostTo = winner;
      lossReason = status;
    }

    @Override public boolean isReady() {
      return price != null;
    }

    @Override public void notifyWin(AdRequest next) {
      wonBefore = next;
    }
  }

  /** Describes every entry: a bidder when it has no price yet. */
  static class Resolver implements com.pelrizo.support.ad.base.loader.AdLoader {
    final List<AdRequest> made = Collections.synchronizedList(new ArrayList<>());

    @Override public AdRequest load(com.pelrizo.support.ad.base.load.cache.AdRequest request) {
      AdRequest descriptor = request.getOrigin() == null ? new Bidder(request) : new Descriptor(request);
      made.add(descriptor);
      return descriptor;
    }
  }

  /** The resolver the config blocks. */
  static final class Blocked extends Resolver {
  }

  /** An info ad whose validation fails for the codes in failing; keeps the codes it validated. */
  static final class InfoAd implements NativeAd<AdRequest, Object> {
    final AdRequest ad;
    final Set<String> failing;
    final List<String> validated;

    InfoAd(AdRequest ad, Set<String> failing, List<String> validated) {
      this.ad = ad;
      this.failing = failing;
      this.validated = validated;
    }

    @Override public AdRequest getAd() {
      return ad;
    }

    @Override public Object getValue() {
      return null;
    }

    @Override public View getAdView() {
      return null;
    }

    @Override public Context getContext() {
      return AdManager.INSTANCE.getConfig().getApplication();
    }

    @Override public boolean isValid() {
      return true;
    }

    @Override public void validate(Function1<? super Boolean, Unit> result) {
      validated.add(ad.getSid());
      result.invoke(!failing.contains(ad.getSid()));
    }

    @Override public void release() {
    }

    @Override public void attach(TimeoutGuard guard) {
      NativeAd.DefaultImpls.onResult(this, guard);
    }
  }
}
