/*
 * Delivers a direct network response on the callback executor. A cancelled call or a non-2xx
 * status becomes onFailure, so onResponse sees only successful responses.
 */
package com.pelrizo.support.data.cache;

import com.pelrizo.support.utils.utils.DebugUtils;

import retrofit2.Response;

import java.io.IOException;

class ForwardSuccessRunnable implements Runnable {
    final ForwardingCallback forwardingCallback;
    final Response result;

    ForwardSuccessRunnable(ForwardingCallback forwardingCallback, Response response) {
        this.forwardingCallback = forwardingCallback;
        this.result = response;
    }

    @Override
    public void run() {
        // Checked at delivery time, so a cancel issued after the response arrived but before this
        // ran still reports failure.
        if (forwardingCallback.cacheCall.delegate.isCanceled()) {
            forwardingCallback.callback.onFailure(forwardingCallback.cacheCall, new IOException("Canceled"));
        } else {
            if (result.isSuccessful()) {
                DebugUtils.log("网络callback");
                forwardingCallback.callback.onResponse(forwardingCallback.cacheCall, result);
            } else {
                forwardingCallback.callback.onFailure(forwardingCallback.cacheCall, new IOException("Http code not in the range [200..300) "));
            }
        }
    }
}
