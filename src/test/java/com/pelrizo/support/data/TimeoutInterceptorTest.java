package com.pelrizo.support.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeoutInterceptorTest {

  /** A per-call timeout header wins over the client's, and is not sent on. */
  @Test public void headerOverridesClientTimeoutAndIsRemoved() throws Exception {
    final int[] seen = new int[2];
    final Request[] sent = new Request[1];
    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(new TimeoutInterceptor())
        .addInterceptor(chain -> {
          seen[0] = chain.connectTimeoutMillis();
          seen[1] = chain.readTimeoutMillis();
          sent[0] = chain.request();
          return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
              .code(200).message("OK").body(ResponseBody.create(null, "")).build();
        })
        .build();

    client.newCall(new Request.Builder().url("http://127.0.0.1/x")
        .header("CONNECT-TIMEOUT", "5000").build()).execute().close();

    assertEquals(5000, seen[0]);
    assertEquals(30000, seen[1]);
    assertNull(sent[0].header("CONNECT-TIMEOUT"));
  }
}
