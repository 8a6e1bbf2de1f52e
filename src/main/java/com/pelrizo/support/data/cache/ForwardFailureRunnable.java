/*
 * Reports a direct network failure to the user callback on the callback executor. It names the
 * wrapping CacheCall, not the delegate, as the failed call.
 */
package com.pelrizo.support.data.cache;

class ForwardFailureRunnable implements Runnable {
    final ForwardingCallback forwardingCallback;
    final Throwable throwable;

    ForwardFailureRunnable(ForwardingCallback forwardingCallback, Throwable throwable) {
        this.forwardingCallback = forwardingCallback;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        forwardingCallback.callback.onFailure(forwardingCallback.cacheCall, throwable);
    }
}
