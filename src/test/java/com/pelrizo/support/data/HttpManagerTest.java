package com.pelrizo.support.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.b.a.Vlog;
import com.google.gson.Gson;
import com.pelrizo.app.api.AppApi;
import com.pelrizo.app.api.AppConfigApi;
import com.pelrizo.model.ApiResponse2;
import com.pelrizo.model.AppBaseInfoModel;
import com.pelrizo.model.AppConfigModel;
import com.pelrizo.support.data.cache.CacheCallAdapterFactory;
import com.pelrizo.support.data.cache.Cacheable;
import com.pelrizo.support.data.cache.MainThreadExecutor;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.CacheDelegate;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import standin.backend.StandInBackend;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
  private final StandInBackend backend = new StandInBackend();
  private Application app;

  @Before public void setUp() {
    HttpManager.backendUrl = backend.start();
    app = RuntimeEnvironment.getApplication();
    HttpManager.init(new HttpConfig.Builder().setContext(app).build());
  }

  @After public void tearDown() {
    backend.stop();
    HttpManager.backendUrl = null;
    HostRegistry.providers.clear();
  }

  interface CachedApi {
    @Cacheable(1) @GET("app/alert") Call<String> alert();
  }

  private AtomicReference<Object> fetchAppConfig() {
    AtomicReference<Object> result = new AtomicReference<>();
    HttpManager.createService(AppConfigApi.class).getAppBaseInfo(app.getPackageName())
        .enqueue(new Callback<ApiResponse2<AppBaseInfoModel>>() {
          @Override public void onResponse(Call<ApiResponse2<AppBaseInfoModel>> call,
              Response<ApiResponse2<AppBaseInfoModel>> response) {
            result.set(response.body());
          }

          @Override public void onFailure(Call<ApiResponse2<AppBaseInfoModel>> call, Throwable t) {
            result.set(t);
          }
        });
    Await.until(() -> result.get() != null);
    return result;
  }

  /** A service call reaches the backend signed, with the common parameters, and its answer is parsed. */
  @Test public void serviceCallIsSignedAndItsAnswerParsed() {
    ApiResponse2<AppBaseInfoModel> body = (ApiResponse2<AppBaseInfoModel>) fetchAppConfig().get();

    assertEquals(0, body.getCode());
    AppConfigModel config = new Gson().fromJson(Vlog.d(app, body.getData().getScalar()), AppConfigModel.class);
    assertEquals(backend.data().getAsJsonObject("appConfig").get("weChat").getAsString(), config.getWeChat());
    Map<String, String> sent = backend.received("app/tpk").get(0);
    assertEquals(app.getPackageName(), sent.get("bundle"));
    assertEquals(app.getPackageName(), sent.get("_bundle"));
    assertEquals("Android", sent.get("_os"));
    assertNotNull(sent.get("timestamp"));
  }

  /** An answer outside 2xx reaches the caller's onFailure. */
  @Test public void refusedCallTakesTheFailurePath() {
    backend.refuse("app/tpk");

    Object result = fetchAppConfig().get();

    assertTrue(result instanceof java.io.IOException);
  }

  /** A host that the server supplies replaces the host it names. */
  @Test public void serverSuppliedHostReplacesTheCodesHost() {
    HttpManager.backendUrl = null;
    HttpManager.registerHosts(Collections.singletonList(new DomainProvider("api.example.net", "main.backend.example")));

    Call<?> call = HttpManager.createService(AppApi.class).sendAppAlert("1", "m");

    assertEquals("api.example.net", call.request().url().host());
  }

  /** A cached call cancelled while its answer is read reports the failure on the main thread. */
  @Test public void cancelledCachedCallFailsOnTheMainThread() {
    AtomicReference<Call<String>> call = new AtomicReference<>();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(HttpManager.backendUrl)
        .addCallAdapterFactory(new CacheCallAdapterFactory(new CacheDelegate(new File(app.getCacheDir(), "cancelled"), 1 << 20),
            new MainThreadExecutor(), Runnable::run, new String[0]))
        .addConverterFactory(new Converter.Factory() {
          @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit r) {
            return body -> {
              call.get().cancel();
              return body.string();
            };
          }
        }).build();
    call.set(retrofit.create(CachedApi.class).alert());
    AtomicReference<Thread> failedOn = new AtomicReference<>();
    call.get().enqueue(new Callback<String>() {
      @Override public void onResponse(Call<String> c, Response<String> response) {
      }

      @Override public void onFailure(Call<String> c, Throwable t) {
        failedOn.set(Thread.currentThread());
      }
    });
    Await.until(() -> failedOn.get() != null);

    assertEquals(Looper.getMainLooper().getThread(), failedOn.get());
  }
}
