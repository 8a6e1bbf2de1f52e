/*
 * Supplies the shared HTTP client. Implementing Function0 lets LazyKt.lazy in AppSettings call
 * invoke once to build it. Each invoke builds a new client with 5-second connect, read and write
 * timeouts.
 */
package com.pelrizo.app.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 全局 OkHttp 客户端的延迟创建逻辑，连接、读、写超时均为 5 秒。
 *
 */
final class OkHttpClientFactory extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {

    public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    OkHttpClientFactory() {
        // The argument 0 is the function's arity: invoke takes no parameters.
        super(0);
    }

    @Override
    public final OkHttpClient invoke() {
        // The builder starts from a default client, so every setting other than the three timeouts
        // keeps OkHttp's defaults.
        return new OkHttpClient()
                .newBuilder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS).build();
    }
}
