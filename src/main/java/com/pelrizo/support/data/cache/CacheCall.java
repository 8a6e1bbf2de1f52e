/*
 * Wraps a Retrofit call so that an asynchronous enqueue can answer from a stored response before,
 * instead of, or after the network. The constructor reads the strategy and maximum age from the
 * method's @Cacheable annotation. enqueue then either forwards to the delegate through
 * ForwardingCallback or hands a CacheTask to the cache executor, which reads the store and decides
 * whether to enqueue the delegate. Every user callback is delivered on the callback executor.
 * Synchronous execute and the remaining Call methods go straight to the delegate.
 */
package com.pelrizo.support.data.cache;

import com.pelrizo.support.utils.utils.DebugUtils;
import com.pelrizo.support.utils.utils.StringUtils;

import kotlin.coroutines.Continuation;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Invocation;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.CacheDelegate;
import okhttp3.Request;
import okio.Timeout;

class CacheCall<T> implements Call<T> {
    final Executor callbackExecutor;
    final Call<T> delegate;
    final Type responseType;
    final Annotation[] annotations;
    final Retrofit retrofit;
    final CacheDelegate cacheDelegate;
    final Request request;
    private final Executor cacheExecutor;
    private String[] cacheBypassParams;
    int cacheStrategy;
    /**
     * Example: validityTime 5 with TimeUnit.MINUTES gives 300000. The default, Integer.MAX_VALUE
     * milliseconds, is just under 25 days.
     */
    long maxAgeMillis;

    public CacheCall(Executor callbackExecutor, Executor cacheExecutor, Call<T> delegate, Type responseType, Annotation[] annotations, Retrofit retrofit, CacheDelegate cacheDelegate, String[] cacheBypassParams) {
        this.callbackExecutor = callbackExecutor;
        this.cacheExecutor = cacheExecutor;
        this.delegate = delegate;
        this.responseType = responseType;
        this.annotations = annotations;
        this.retrofit = retrofit;
        this.cacheDelegate = cacheDelegate;
        this.cacheBypassParams = cacheBypassParams;
        this.request = delegate.request();

        if (this.annotations != null) {
            for (int j = 0; j < this.annotations.length; ++j) {
                Annotation annotation = this.annotations[j];
                if (annotation instanceof Cacheable) {
                    Cacheable cacheable = (Cacheable) annotation;
                    this.cacheStrategy = cacheable.value();
                    this.maxAgeMillis = cacheable.timeUnit().toMillis(cacheable.validityTime());
                    break;
                }
            }
        }
        // 协程方法时 缓存策略CACHE_THEN_NETWORK_2(4) 降级为CACHE_THEN_NETWORK(2)
        if (cacheStrategy == 4) {
            // 参数类型中含有续体类型则当做协程方法处理
            Invocation invocation = request.tag(Invocation.class);
            boolean isSuspendFun = false;
            if (invocation != null) {
                Type[] genericParameterTypes = invocation.method().getGenericParameterTypes();
                for (Type genericParameterType : genericParameterTypes) {
                    // A Kotlin suspend function compiles to a method with an extra Continuation
                    // parameter, so finding one marks the call as a coroutine call.
                    if (CacheCallAdapterFactory.rawTypeOf(genericParameterType) == Continuation.class) {
                        isSuspendFun = true;
                        break;
                    }
                }
            }

            if (isSuspendFun) {
                DebugUtils.log("由于是协程方法 缓存策略CACHE_THEN_NETWORK_2 降级成 CACHE_THEN_NETWORK");
                // Strategy 4 calls back twice, first with the cache and then with the network.
                // Under strategy 2 the network callback is dropped after a fresh cache hit, so a
                // suspend call gets a single result.
                this.cacheStrategy = 2;
            }
        }

    }

    private void runCacheAsync(Callback<T> callback) {
        Runnable runnable = new CacheTask(this, callback);
        cacheExecutor.execute(runnable);
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public Call<T> clone() {
        return new CacheCall<T>(callbackExecutor, cacheExecutor, delegate.clone(), responseType, annotations, retrofit, cacheDelegate, cacheBypassParams);
    }

    @Override
    public void enqueue(Callback<T> callback) {
        if (callback == null) {
            // A null callback becomes a no-op, so the cache and network paths can call it
            // unconditionally.
            callback = new NoopCallback<>();
        }
        //cacheBypassParams 包含的参数 当存在值 时 直接使用网络
        boolean hasBypassParams = false;
        if (cacheBypassParams != null) {
            for (String aBypassParams : cacheBypassParams) {
                // queryParameter gives null for a missing parameter. Any one accepted value is
                // enough to skip the cache.
                if (StringUtils.hasChars(request.url().queryParameter(aBypassParams))) {
                    hasBypassParams = true;
                    break;
                }
            }
        }
        // Non-GET requests, bypass values and a strategy of zero or below go directly to the
        // network. Their results still reach the callback executor through ForwardingCallback.
        if (hasBypassParams || !request.method().equals("GET") || cacheStrategy <= 0) {
            delegate.enqueue(new ForwardingCallback(this, callback));
        } else {
            runCacheAsync(callback);
        }
    }

    @Override
    public Response<T> execute() throws IOException {
        // Runs on the caller's thread and never consults the cache, whatever the strategy.
        return delegate.execute();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }
}
