/*
 * Kotlin function object that builds the pool TaskExecutor creates lazily.
 */
package com.pelrizo.support.ad.base.load;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ThreadPoolFactory extends Lambda<ThreadPoolExecutor> implements Function0<ThreadPoolExecutor> {

    public static final ThreadPoolFactory instance = new ThreadPoolFactory();

    ThreadPoolFactory() {
        super(0);
    }

    public final ThreadPoolExecutor invoke() {
        int corePoolSize = 6;
        int maxPoolSize = 12;
        int keepAlive = 20;
        // The no-argument LinkedBlockingQueue has capacity Integer.MAX_VALUE, so tasks queue up
        // instead of starting threads beyond the 6 core ones, and the 12-thread maximum and
        // 20-second keep-alive apply only past that capacity.
        return new ThreadPoolExecutor(
                corePoolSize, maxPoolSize, keepAlive, TimeUnit.SECONDS,
                new LinkedBlockingQueue());
    }
}
