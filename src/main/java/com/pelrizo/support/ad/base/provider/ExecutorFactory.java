/*
 * Builds the thread pool that AdManager creates lazily on first use and runs every save and path
 * update on.
 */
package com.pelrizo.support.ad.base.provider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ExecutorFactory extends Lambda<ThreadPoolExecutor> implements Function0<ThreadPoolExecutor> {

    public static final ExecutorFactory INSTANCE = new ExecutorFactory();

    @Override
    public final ThreadPoolExecutor invoke() {
        // Three core threads, six at most, with extra threads dropped after 20 idle seconds.
        // Because the LinkedBlockingQueue is unbounded, extra tasks wait in the queue and the pool
        // never grows past three.
        return new ThreadPoolExecutor(
                3,
                6,
                20L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue()
        );
    }

    ExecutorFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }
}
