/*
 * Reports a network failure, or a cancellation found by NetworkCallback, to the user callback on
 * the callback executor. It names the wrapping CacheCall as the call.
 */
package com.pelrizo.support.data.cache;

class NetworkFailureRunnable implements Runnable {
    final NetworkCallback networkCallback;
    final Throwable throwable;

    NetworkFailureRunnable(NetworkCallback networkCallback, Throwable throwable) {
        this.networkCallback = networkCallback;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        networkCallback.cacheTask.callback.onFailure(networkCallback.cacheTask.cacheCall, throwable);
    }
}
