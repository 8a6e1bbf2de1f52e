/*
 * Bridges the foreground tracker's callbacks to the SDK. On a return to the app it reports an
 * awake event, refreshes the ad filter config, notifies the registered AppStateListener, then
 * resets the ad session. On leaving the app it only notifies the listener.
 */
package com.pelrizo.support.adp;

import android.app.Activity;
import android.app.Application;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.adp.filter.AdFilterManager;
import com.pelrizo.support.adp.filter.ForegroundCallback;
import com.pelrizo.support.adp.listener.AppStateListener;
import com.pelrizo.support.adp.startup.AppStartReporter;

/**
 * Forwards foreground/background transitions to registered SDK listeners.
 */
public final class AppStateForwarder implements ForegroundCallback {
    /**
     * Kept so that every back2App call can pass the same Application to the awake report.
     */
    final Application application;

    AppStateForwarder(Application application) {
        this.application = application;
    }


    @Override
    public void back2App(Activity activity) {
        AppStartReporter.INSTANCE.appAwake(application);
        AdFilterManager.INSTANCE.updateFilterConfig();
        // The listener is optional. When none is registered, notification is skipped, but back2App
        // still runs its other three steps.
        AppStateListener listener = AdCallbacks.INSTANCE.getListener$adp_release();
        if (listener != null) {
            listener.onAppForeground(activity);
        }
        AdManager.INSTANCE.resetSession();
    }

    @Override
    public void leaveApp() {
        AppStateListener listener = AdCallbacks.INSTANCE.getListener$adp_release();
        if (listener != null) {
            listener.onAppBackground();
        }
    }

}
