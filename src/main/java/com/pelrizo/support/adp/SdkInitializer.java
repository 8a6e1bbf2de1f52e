package com.pelrizo.support.adp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.pelrizo.support.adp.filter.AdFilterManager;
import com.pelrizo.support.adp.filter.ForegroundTracker;

import kotlin.jvm.internal.Intrinsics;

/**
 * Entry point for initializing the ADP SDK.
 */
public final class SdkInitializer {
    public static final SdkInitializer INSTANCE = new SdkInitializer();

    private SdkInitializer() {
    }

    /**
     * Initializes SDK services on the main process.
     *
     * @param application Application instance holding the process lifecycle.
     */
    public void init(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        applicationInitOnMainProcess(application);
    }


    /**
     * Performs main process initialization for all supporting services.
     *
     * @param application Application instance holding the process lifecycle.
     */
    private void applicationInitOnMainProcess(Application application) {
        registerForegroundTracking(application);
        // Refresh the filter config after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> AdFilterManager.INSTANCE.updateFilterConfig(), 1200);
    }

    /**
     * Registers foreground/background tracking for the application.
     *
     * @param application Source application supplying lifecycle callbacks.
     */
    private void registerForegroundTracking(Application application) {
        // Forward foreground/background transitions
        ForegroundTracker.INSTANCE.initBackgroundCallBack(application, new AppStateForwarder(application));
    }
}
