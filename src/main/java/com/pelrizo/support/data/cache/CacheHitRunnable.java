/*
 * Delivers a converted cached response to the user callback, naming the wrapping CacheCall as the
 * call. CacheTask posts it, or NetworkCallback does after a failure.
 */
package com.pelrizo.support.data.cache;

import com.pelrizo.support.utils.utils.DebugUtils;

import retrofit2.Response;

class CacheHitRunnable implements Runnable {
    final CacheTask cacheTask;
    final Response result;

    CacheHitRunnable(CacheTask cacheTask, Response result) {
        this.cacheTask = cacheTask;
        this.result = result;
    }

    @Override
    public void run() {
        DebugUtils.log("缓存callback");
        cacheTask.callback.onResponse(cacheTask.cacheCall, result);
    }
}
