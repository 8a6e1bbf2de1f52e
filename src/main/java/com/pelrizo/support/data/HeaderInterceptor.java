package com.pelrizo.support.data;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Drops the control headers that CommonParamInterceptor reads, so they are not sent on. */
class HeaderInterceptor implements Interceptor {
  @Override public Response intercept(Chain chain) throws IOException {
    return chain.proceed(chain.request().newBuilder()
        .removeHeader("needSystemParam")
        .removeHeader("signMethod")
        .build());
  }
}
