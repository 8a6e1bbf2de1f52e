package com.pelrizo.support.data.cache;

import g.d_2;
import g.e_2;
import g.u;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.CacheDelegate;

public class CacheCallAdapterFactory extends e_2.a {
    private final Executor callbackExecutor;
    private final Executor backgroundExecutor;
    private CacheDelegate cacheDelegate;
    private String[] cacheBypassParams;

    public CacheCallAdapterFactory(CacheDelegate cacheDelegate, Executor callbackExecutor, Executor backgroundExecutor, String[] cacheBypassParams) {
        this.cacheDelegate = cacheDelegate;
        this.callbackExecutor = callbackExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.cacheBypassParams = cacheBypassParams;
    }

    // 供 CacheCall 获取参数的原始类型
    static Class<?> rawTypeOf(Type type) {
        return e_2.a.c(type);
    }

    @Override
    public e_2<?, d_2<?>> a(Type returnType, Annotation[] annotations, u retrofit) {
        Class<?> rawType = e_2.a.c(returnType);
        if (rawType != d_2.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        final Type responseType = e_2.a.b(0, (ParameterizedType) returnType);

        return new e_2<Object, d_2<?>>() {
            @Override
            public Type a() {
                return responseType;
            }

            @Override
            public d_2<?> b(d_2<Object> call) {
                return new CacheCall<>(callbackExecutor, backgroundExecutor, call, a(), annotations, retrofit, cacheDelegate, cacheBypassParams);
            }
        };
    }
}
