/*
 * Runs tasks on one shared thread pool that is created lazily on the first execute call.
 */
package com.pelrizo.app.utils;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolHelper {
    public static final ThreadPoolHelper INSTANCE = new ThreadPoolHelper();
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share one pool. With the
     * unbounded queue, threads beyond the 6 core ones are never started; extra tasks wait.
     */
    private static final Lazy<ThreadPoolExecutor> executor = LazyKt.lazy(() -> new ThreadPoolExecutor(6, 12, 20L, TimeUnit.SECONDS, new LinkedBlockingQueue()));

    private ThreadPoolHelper() {
    }

    private final ThreadPoolExecutor getExecutor() {
        return executor.getValue();
    }

    public final void execute(Runnable task) {
        getExecutor().execute(task);
    }
}
