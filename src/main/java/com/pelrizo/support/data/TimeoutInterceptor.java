/*
 * Lets a single call override the client's connect, read and write timeouts. For each timeout, a
 * CONNECT-TIMEOUT, READ-TIMEOUT or WRITE-TIMEOUT header comes first, then a positive value from
 * @RequestTimeout on the Retrofit method, and otherwise the chain's current value. The headers are
 * removed before the request goes on, and all values are applied in milliseconds.
 */
package com.pelrizo.support.data;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

public class TimeoutInterceptor implements Interceptor {

  @Override public Response intercept(Chain chain) throws IOException {
    Request re = chain.request();
    int c = chain.connectTimeoutMillis();
    int r = chain.readTimeoutMillis();
    int w = chain.writeTimeoutMillis();

    String ct = re.header("CONNECT-TIMEOUT");
    String rt = re.header("READ-TIMEOUT");
    String wt = re.header("WRITE-TIMEOUT");
    // Retrofit tags its requests with an Invocation. Requests built outside Retrofit have none, so
    // only the headers apply to them.
    Invocation invocation = re.tag(Invocation.class);
    RequestTimeout annotation = null;
    if (invocation!=null) {
       annotation = invocation.method().getAnnotation(RequestTimeout.class);
    }

    if (!TextUtils.isEmpty(ct)) {
      // A non-numeric header throws NumberFormatException out of the call. For example,
      // READ-TIMEOUT 5000 with readTimeout = 10000 on the method gives 5000 ms.
      c = Integer.parseInt(ct);
    } else if (annotation != null && annotation.connectTimeout() > 0) {
      c = annotation.connectTimeout();
    }

    if (!TextUtils.isEmpty(rt)) {
      r = Integer.parseInt(rt);
    } else if (annotation != null && annotation.readTimeout() > 0) {
      r = annotation.readTimeout();
    }

    if (!TextUtils.isEmpty(wt)) {
      w = Integer.parseInt(wt);
    } else if (annotation != null && annotation.writeTimeout() > 0) {
      w = annotation.writeTimeout();
    }

    // Removed so these control headers are never sent to the server.
    Request.Builder requestBuilder = re.newBuilder();
    requestBuilder.removeHeader("CONNECT-TIMEOUT");
    requestBuilder.removeHeader("READ-TIMEOUT");
    requestBuilder.removeHeader("WRITE-TIMEOUT");
    Request newReq = requestBuilder.build();

    // These settings apply only to this call's remaining chain and network exchange. The client's
    // defaults stay unchanged.
    return chain.withConnectTimeout(c,TimeUnit.MILLISECONDS)
            .withReadTimeout(r, TimeUnit.MILLISECONDS)
            .withWriteTimeout(w, TimeUnit.MILLISECONDS)
            .proceed(newReq);
  }
}
