/*
 * Gives Retrofit an adapter that wraps each Call-returning service method's calls in a CacheCall.
 * It passes along the shared cache delegate, both executors and the bypass parameter names.
 */
package com.pelrizo.support.data.cache;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.CacheDelegate;

public class CacheCallAdapterFactory extends CallAdapter.Factory {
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
        // getRawType is protected in CallAdapter.Factory, so this package-level bridge lets
        // CacheCall reach it.
        return CallAdapter.Factory.getRawType(type);
    }

    @Override
    public CallAdapter<?, Call<?>> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = CallAdapter.Factory.getRawType(returnType);
        if (rawType != Call.class) {
            // Returning null lets Retrofit ask the next registered factory for any non-Call return
            // type.
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        // For Call<? extends Foo> this yields Foo, the type handed to the body converter.
        final Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);

        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<?> adapt(Call<Object> call) {
                // Each wrapped call receives the method's annotations, from which CacheCall reads
                // @Cacheable.
                return new CacheCall<>(callbackExecutor, backgroundExecutor, call, responseType(), annotations, retrofit, cacheDelegate, cacheBypassParams);
            }
        };
    }
}
