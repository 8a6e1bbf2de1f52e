package com.pelrizo.support.adp.listener;

import android.app.Activity;

/**
 * Listener for foreground and background transitions.
 */
public interface AppStateListener {
    void onAppForeground(Activity activity);

    void onAppBackground();
}
