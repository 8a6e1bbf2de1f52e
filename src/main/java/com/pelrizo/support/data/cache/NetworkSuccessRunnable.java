/*
 * Delivers the network response of a cache-aware call on the callback executor. A status outside
 * 200 to 299 becomes onFailure with an IOException.
 */
package com.pelrizo.support.data.cache;

import com.pelrizo.support.utils.utils.DebugUtils;

import retrofit2.Response;

import java.io.IOException;

class NetworkSuccessRunnable implements Runnable {
    final NetworkCallback networkCallback;
    final Response result;

    NetworkSuccessRunnable(NetworkCallback networkCallback, Response response) {
        this.networkCallback = networkCallback;
        this.result = response;
    }

    @Override
    public void run() {
        // Cancellation was already handled by NetworkCallback before this was posted.
        if (result.isSuccessful()) {
            DebugUtils.log("网络callback");
            networkCallback.cacheTask.callback.onResponse(networkCallback.cacheTask.cacheCall, result);
        } else {
            networkCallback.cacheTask.callback.onFailure(networkCallback.cacheTask.cacheCall, new IOException("Http code not in the range [200..300) "));
        }
    }
}
