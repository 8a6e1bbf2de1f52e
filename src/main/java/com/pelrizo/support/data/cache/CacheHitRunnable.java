package com.pelrizo.support.data.cache;

import com.pelrizo.support.utils.utils.DebugUtils;

import g.t;

class CacheHitRunnable implements Runnable {
    final CacheTask cacheTask;
    final t result;

    CacheHitRunnable(CacheTask cacheTask, t result) {
        this.cacheTask = cacheTask;
        this.result = result;
    }

    @Override
    public void run() {
        DebugUtils.log("缓存callback");
        cacheTask.callback.onResponse(cacheTask.cacheCall, result);
    }
}
