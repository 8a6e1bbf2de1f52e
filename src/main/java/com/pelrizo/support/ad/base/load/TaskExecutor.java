/*
 * Runs background tasks on one shared thread pool, which ThreadPoolFactory builds on first use
 * through a Kotlin lazy holder.
 */
package com.pelrizo.support.ad.base.load;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ThreadPoolExecutor;

public final class TaskExecutor {

    public static final TaskExecutor instance = new TaskExecutor();

    private static final Lazy<ThreadPoolExecutor> executor;

    static {
        // Kotlin's default lazy mode is synchronized, so concurrent first calls still create only
        // one pool.
        executor = LazyKt.lazy(ThreadPoolFactory.instance);
    }

    private TaskExecutor() {
    }

    private ThreadPoolExecutor getExecutor() {
        return executor.getValue();
    }

    public final void execute(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "task");
        // submit wraps the task in a Future that is not kept, so anything the task throws stays
        // inside that Future.
        getExecutor().submit(runnable);
    }

}
