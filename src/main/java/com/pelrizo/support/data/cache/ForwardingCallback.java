/*
 * Callback given to the delegate when enqueue skips the cache. It moves each outcome from the
 * delegate's thread to the CacheCall's callback executor, wrapped in a ForwardSuccessRunnable or
 * ForwardFailureRunnable.
 */
package com.pelrizo.support.data.cache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ForwardingCallback implements Callback {
    final CacheCall cacheCall;
    /**
     * The user callback. It is never null, because enqueue substitutes NoopCallback.
     */
    final Callback callback;

    ForwardingCallback(CacheCall cacheCall, Callback callback) {
        this.cacheCall = cacheCall;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        ForwardFailureRunnable forwardFailureRunnable = new ForwardFailureRunnable(this, t);
        cacheCall.callbackExecutor.execute(forwardFailureRunnable);
    }

    @Override
    public void onResponse(Call call, Response response) {
        ForwardSuccessRunnable forwardSuccessRunnable = new ForwardSuccessRunnable(this, response);
        cacheCall.callbackExecutor.execute(forwardSuccessRunnable);
    }
}
