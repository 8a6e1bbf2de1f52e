/*
 * Runs the app startup steps at most once per process. The first init call sets an atomic flag,
 * runs preloadConfig and then registerComponents synchronously, and queues warmUpCache to run once
 * when the calling thread's message queue becomes idle. Every later call returns immediately.
 */
package com.pelrizo.app.utils;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.MainThread;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用初始化编排器 - 负责统一管理应用启动阶段的初始化动作。
 * <p>仅首次调用生效，并通过 `IdleHandler` 在主线程空闲时执行一次缓存预热。</p>
 *
 */
public final class AppInitializer {

    public static final AppInitializer INSTANCE = new AppInitializer();
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private AppInitializer() {
        // util类，禁止实例化
    }

    /**
     * 执行应用启动阶段的初始化逻辑。
     * @param application 入参必须非空。
     */
    @MainThread
    public void init(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // getAndSet checks and marks the flag in one atomic step, so even concurrent callers let
        // only one through.
        if (initialized.getAndSet(true)) {
            return;
        }

        preloadConfig(application);
        registerComponents(application);

        // Looper.myQueue() is the calling thread's queue, so the idle task runs on the thread that
        // called init, which must have a Looper.
        Looper.myQueue().addIdleHandler(() -> {
            warmUpCache(application);
            return false; // 执行一次后移除
        });
    }

    private void warmUpCache(Application application) {
    }

    private void preloadConfig(Application application) {
    }

    private void registerComponents(Application application) {
    }
}
