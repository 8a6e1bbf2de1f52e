/*
 * Declares a loader, annotated for worker threads, that turns a cache-layer request into the
 * ad-layer AdRequest.
 */
package com.pelrizo.support.ad.base.loader;

import androidx.annotation.WorkerThread;

import com.pelrizo.support.ad.base.AdRequest;

public interface AdLoader {
    /**
     * 进行广告请求
     */
    @WorkerThread
    AdRequest load(com.pelrizo.support.ad.base.load.cache.AdRequest request);
}
