package com.pelrizo.a.utils.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrizo.a.utils.oss.OssUploader;
import com.pelrizo.a.utils.oss.UploadListener;
import com.pelrizo.app.CustomApplication;
import com.pelrizo.app.ServerUrls;
import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.app.utils.FraudHelper;
import com.pelrizo.app.utils.TongdunManager;
import com.pelrizo.model.AppConfigModel;
import com.pelrizo.support.ad.base.ads.RewardAd;
import com.pelrizo.support.adp.reward5.RewardWrapperModel;
import com.pelrizo.support.data.HttpConfig;
import com.pelrizo.support.data.HttpManager;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.DeviceId;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import config.remote.ConfigManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReporterTest {
  private final StandInBackend backend = new StandInBackend();
  private Application app;

  @Before public void setUp() throws Exception {
    for (Field field : new Field[]{ConfigManager.class.getDeclaredField("instance"),
        AndroidUtils.class.getDeclaredField("androidId")}) {
      field.setAccessible(true);
      field.set(null, null);
    }
    HttpManager.backendUrl = backend.start();
    app = RuntimeEnvironment.getApplication();
    HttpManager.init(new HttpConfig.Builder().setContext(app).build());
    ServerUrls.setAppConfig(new Gson().fromJson(backend.data().get("appConfig"), AppConfigModel.class));
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
  }

  @After public void tearDown() {
    backend.stop();
    HttpManager.backendUrl = null;
    ServerUrls.setAppConfig(null);
    System.clearProperty("javax.net.ssl.trustStore");
    System.clearProperty("javax.net.ssl.trustStorePassword");
    System.clearProperty("javax.net.ssl.trustStoreType");
  }

  /** The device JSON holds the device's own values, and the ids JSON each SDK's id and the backend's session. */
  @Test public void jsonsCarryTheDevicesValuesAndIds() throws Exception {
    JsonObject device = JsonParser.parseString(DeviceInfoReporter.INSTANCE.buildDeviceJson(app)).getAsJsonObject();
    assertEquals(app.getPackageName(), device.get("packageName").getAsString());
    assertEquals(AndroidUtils.getChannel(app), device.get("channel").getAsString());
    assertEquals(1, device.get("version").getAsInt());
    assertEquals("1.0.0", device.get("showVersion").getAsString());
    assertEquals(DeviceId.getInstance(app).getUuid().toString(), device.get("openUDID").getAsString());
    assertEquals("5f3c9a1e7b2d4c60", device.get("aid").getAsString());
    assertEquals(backend.url() + "page/privacy", device.get("privacyPolicy").getAsString());
    assertEquals(backend.url() + "page/agreement", device.get("userPolicy").getAsString());
    assertEquals(Build.MODEL, device.get("model").getAsString());
    assertEquals(Build.BRAND, device.get("brand").getAsString());

    FraudHelper.INSTANCE.initAntiFraud((CustomApplication) app);
    HttpManager.createService(com.pelrizo.app.api.AppApi.class).sendAppAlert("probe", "session").execute();
    JsonObject ids = JsonParser.parseString(DeviceInfoReporter.INSTANCE.buildDeviceIdJson()).getAsJsonObject();
    assertFalse(ids.get("smdid").getAsString().isEmpty());
    assertEquals(ids.get("smdid").getAsString(), ids.get("sndid").getAsString());
    assertEquals(TongdunManager.INSTANCE.getBlackbox(), ids.get("tddid").getAsString());
    assertFalse(ids.get("tddid").getAsString().isEmpty());
    // smsid is the session the backend issued: shown back to it, no new one is opened
    String session = ids.get("smsid").getAsString();
    okhttp3.Response known = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "app/alert")
        .header("Cookie", "td_auth=" + session).post(new FormBody.Builder().build()).build()).execute();
    assertFalse(session.isEmpty());
    assertNull(known.header("Set-Cookie"));
  }

  private static HttpsServer host(SSLContext tls, int status, String body) throws Exception {
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    server.createContext("/", exchange -> {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("X-Host", body);
      exchange.sendResponseHeaders(status, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    return server;
  }

  /** Each configured host is probed over HTTPS: status, headers and body; one that doesn't answer is recorded as failed. */
  @Test public void hostProbeCollectsEachAnswer() throws Exception {
    File keys = new File(getClass().getResource("/testing/probe-host.p12").toURI());
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(keys.toPath())) {
      store.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(store, "changeit".toCharArray());
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(keyManagers.getKeyManagers(), null, null);
    System.setProperty("javax.net.ssl.trustStore", keys.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    HttpsServer up = host(tls, 200, "pong");
    HttpsServer busy = host(tls, 503, "busy");
    int closed;
    try (ServerSocket socket = new ServerSocket(0)) {
      closed = socket.getLocalPort();
    }
    String[] hosts = {"127.0.0.1:" + up.getAddress().getPort(), "127.0.0.1:" + busy.getAddress().getPort(), "127.0.0.1:" + closed};
    backend.data().getAsJsonObject("remoteConfig").addProperty("app_host_urls", String.join(",", hosts));
    ClickConfig.init(app);
    Await.until(() -> ClickConfig.getConfigValue("app_host_urls") != null);

    // the trust store is read once here: the probes' first reads, side by side, can miss it
    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init((KeyStore) null);
    UploadUrlsHelper probe = new UploadUrlsHelper();
    RewardAd<?, ?> ad = (RewardAd<?, ?>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RewardAd.class}, (p, m, a) -> null);
    probe.startUrlsInfo(new RewardWrapperModel(ad, "rv", 0L, true));
    Await.until(() -> probe.buildEncodedPayload() != null
        && JsonParser.parseString(URLDecoder.decode(probe.buildEncodedPayload(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("list").size() == 3);
    up.stop(0);
    busy.stop(0);

    JsonArray list = JsonParser.parseString(URLDecoder.decode(probe.buildEncodedPayload(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("list");
    for (int i = 0; i < list.size(); i++) {
      JsonObject info = list.get(i).getAsJsonObject();
      String url = info.get("url").getAsString();
      if (url.equals(hosts[0]) || url.equals(hosts[1])) {
        boolean ok = url.equals(hosts[0]);
        assertEquals(ok ? "200" : "503", info.get("status_code").getAsString());
        assertEquals(ok ? "pong" : "busy", info.get("response").getAsString());
        assertTrue(info.get("response_head").getAsString().contains(ok ? "pong" : "busy"));
      } else {
        assertEquals(hosts[2], url);
        assertEquals("-1", info.get("status_code").getAsString());
      }
    }
  }

  /** An APK goes up under internalriskentity/apk/ in the stand-in OSS. */
  @Test public void uploadApkPutsTheFileInOss() throws Exception {
    File apk = new File(app.getCacheDir(), "game.apk");
    byte[] bytes = "PK apk bytes".getBytes(StandardCharsets.UTF_8);
    Files.write(apk.toPath(), bytes);
    AtomicReference<String> key = new AtomicReference<>();
    new OssUploader().uploadApk("game.apk", apk.getPath(), new UploadListener() {
      @Override public void fail() {
        key.set("failed");
      }

      @Override public void onUploadSuccess(String objectKey) {
        key.set(objectKey);
      }
    });
    Await.until(() -> key.get() != null);
    assertEquals("internalriskentity/apk/game.apk", key.get());
    byte[] kept = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "wzrh5/" + key.get()).build())
        .execute().body().bytes();
    assertArrayEquals(bytes, kept);
  }
}
