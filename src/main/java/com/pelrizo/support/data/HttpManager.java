/*
 * Central setup for Retrofit services. init stores the config's context, common params and env in
 * static fields, creates one CookieStore, and builds one shared Retrofit.Builder with an OkHttp
 * client and its interceptor chain. createService reads the @BaseUrl annotation on an interface,
 * picks the URL for the current env, can redirect it to backendUrl, and registers the final host
 * in HostRegistry.configs so the interceptors can look up its flags. init must run before
 * createService. A later init updates the static fields and host providers but keeps the first
 * Retrofit.Builder and cache.
 */
package com.pelrizo.support.data;

import android.content.Context;
import android.text.TextUtils;

import com.pelrizo.support.data.cache.CacheCallAdapterFactory;
import com.pelrizo.support.data.cache.CacheInterceptor;
import com.pelrizo.support.data.cache.MainThreadExecutor;
import com.pelrizo.support.data.cookie.CookieInterceptor;
import com.pelrizo.support.data.cookie.CookieStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheDelegate;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HttpManager {
  private static CookieStore cookieStore;

  private static Retrofit.Builder retrofitBuilder;
  private static CacheDelegate cache;
  protected static Context appContext;
  private static int env;
  protected static HashMap<String, String> commonParams;
  /**
   * A base URL that every backend host of the app is pointed at (system property backend.url);
   * unset, the hosts in the code stand.
   */
  public static String backendUrl = System.getProperty("backend.url");

  /**
   * Synchronized because each call sets the base URL on the one shared Retrofit.Builder before
   * building. Two concurrent calls could otherwise build a service with the other interface's URL.
   */
  public static synchronized <T> T createService(Class<T> cls) {
    if (appContext == null) {
      throw new IllegalStateException("没有调用init初始化");
    }
    BaseUrl baseUrlAnnotation = cls.getAnnotation(BaseUrl.class);
    if (baseUrlAnnotation == null) {
      throw new IllegalStateException(cls.getName() + "需要定义@HOST");
    }
    String baseUrl = "";
    if (env == 1) {
      baseUrl = baseUrlAnnotation.preUrl();
    } else if (env == 2) {
      baseUrl = baseUrlAnnotation.testUrl();
    } else {
      baseUrl = baseUrlAnnotation.releaseUrl();
    }
    // An empty pre or test URL falls back to the release URL, so an interface may declare only
    // releaseUrl.
    if (TextUtils.isEmpty(baseUrl)) {
      baseUrl = baseUrlAnnotation.releaseUrl();
    }
    HttpUrl httpUrl = HttpUrl.parse(baseUrl);
    if (httpUrl == null) {
      throw new IllegalStateException(cls.getName() + "没有找到对应环境Host baseUrl");
    }
    HostConfig hostConfig =
        new HostConfig(httpUrl.host(), baseUrlAnnotation.needSystemParam(),
            baseUrlAnnotation.needEncrypt(), baseUrlAnnotation.signMethod());
    // The host is replaced by whatever resolvedHost returns. Scheme, port and path stay as parsed.
    String dynamicHost = hostConfig.resolvedHost();
    httpUrl = httpUrl.newBuilder().host(dynamicHost).build();
    HttpUrl backend = backendUrl == null ? null : HttpUrl.parse(backendUrl);
    // Only the scheme, host and port come from backendUrl. The path from the annotation is kept,
    // so a release URL ending in /v1/ keeps /v1/ under the backend address.
    if (backend != null) {
      httpUrl = httpUrl.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
    }
    // Registered under the final host, which is the value the interceptors read from each request
    // URL.
    HostRegistry.configs.put(httpUrl.host(), hostConfig);

    Retrofit retrofit = retrofitBuilder.baseUrl(httpUrl).build();
    return retrofit.create(cls);
  }

  private static Retrofit.Builder buildRetrofit(Dispatcher dispatcher, CookieStore cookieStore,
      HttpConfig config) {
    // The cache holds 1024*1024*50 bytes (50 MB) in the app cache directory and is created once.
    // The same object goes to CacheInterceptor and to the call adapter factory.
    File cacheFile = new File(appContext.getCacheDir(), "retrofitcache");
    if (cache == null) {
      cache = new CacheDelegate(cacheFile, 1024 * 1024 * 50);
    }

    final OkHttpClient.Builder builder =
        new OkHttpClient.Builder().dispatcher(dispatcher).readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS);
    if (config.dns != null) {
      builder.dns(config.dns);
    }

    builder.addInterceptor(
        new CacheInterceptor(cache, config.paramNames.toArray(new String[config.paramNames.size()])));
    if (config.interceptors != null) {
      for (int i = 0; i < config.interceptors.size(); i++) {
        builder.addInterceptor(config.interceptors.get(i));
      }
    }

    // Order matters here. Common params are added before SignInterceptor folds the form into its
    // dcne field, so they end up inside it. Responses travel back in reverse order, so
    // ResponseDecodeInterceptor decodes a body before the cookie, sign and cache steps see it.
    // TimeoutInterceptor comes last, so its timeouts apply to the network call.
    builder.addInterceptor(new CommonParamInterceptor(cookieStore))
        .addInterceptor(new SignInterceptor())
        .addInterceptor(new HeaderInterceptor())
        .addInterceptor(new CookieInterceptor(cookieStore))
        .addInterceptor(new ResponseDecodeInterceptor())
        .addInterceptor(new TimeoutInterceptor());
    if (!TextUtils.isEmpty(config.userAgent)) {
      // Added as a network interceptor so it replaces the User-Agent after OkHttp's bridge has set
      // its default one.
      builder.addNetworkInterceptor(chain -> {
        String ua = config.userAgent;
        Request request = chain.request().newBuilder().removeHeader("User-Agent").addHeader("User-Agent", ua).build();
        return chain.proceed(request);
      });
    }
    if (config.networkInterceptors != null && config.networkInterceptors.size() > 0) {
      for (int i = 0; i < config.networkInterceptors.size(); i++) {
        builder.addNetworkInterceptor(config.networkInterceptors.get(i));
      }
    }
    // Retrofit callbacks run on the main-thread executor, and the cache call adapter gets the
    // dispatcher's executor for background work.
    MainThreadExecutor executor = new MainThreadExecutor();
    ExecutorService backgroundExecutor = dispatcher.executorService();
    CacheCallAdapterFactory callAdapterFactory = new CacheCallAdapterFactory(cache, executor, backgroundExecutor,
        config.paramNames.toArray(new String[config.paramNames.size()]));
    Retrofit.Builder serviceBuilder = new Retrofit.Builder();
    serviceBuilder.callbackExecutor(executor);
    serviceBuilder.addCallAdapterFactory(callAdapterFactory);
    if (config.gsonBuilder != null) {
      // A GsonBuilder that is supplied configures GsonProvider before its Gson is taken for the
      // converter below.
      GsonProvider.configure(config.gsonBuilder);
    }

    // Retrofit uses the first factory that returns a converter. String and JSONObject are
    // therefore handled by the two custom factories, and every other type falls to Gson.
    serviceBuilder.addConverterFactory(new StringConverterFactory());
    serviceBuilder.addConverterFactory(new JsonConverterFactory());
    serviceBuilder.addConverterFactory(GsonConverterFactory.create(GsonProvider.get()));
    serviceBuilder.client(builder.build());
    return serviceBuilder;
  }

  public static void clearCache() {
    if (cache != null) {
      cache.clearAll();
    }
  }

  /**
   * The static fields are overwritten on every call. The cookie store and Retrofit builder are
   * created only on the first call, so the interceptors, DNS and user agent of later configs have
   * no effect.
   */
  public static void init(HttpConfig config) {
    HttpManager.appContext = config.context;
    HttpManager.commonParams = config.commonParams;
    HttpManager.env = config.env;

    if (cookieStore == null) cookieStore = new CookieStore(appContext);
    Dispatcher dispatcher = new Dispatcher();

    if (retrofitBuilder == null) {
      retrofitBuilder = buildRetrofit(dispatcher, cookieStore, config);
    }

    List<HostProvider> hostProviders = config.hostProviders;
    // Each provider is stored under its getKey value, the same way registerHosts stores them.
    for (int i = 0; i < hostProviders.size(); i++) {
      HostProvider hostProvider = hostProviders.get(i);
      HostRegistry.providers.put(hostProvider.getKey(), hostProvider);
    }
  }

  /** The td_auth session the backend issued; "" before HTTP init or without one. */
  public static String getSessionId() {
    return cookieStore == null ? "" : cookieStore.getValue();
  }

  public static void saveSession(String value, long expiredAt) {
    // init must have run first, because before that cookieStore is null.
    cookieStore.save(value, expiredAt);
  }

  public static void registerHosts(List<HostProvider> providers) {
    for (int i = 0; i < providers.size(); i++) {
      HostProvider hostProvider = providers.get(i);
      HostRegistry.providers.put(hostProvider.getKey(), hostProvider);
    }
  }
}
