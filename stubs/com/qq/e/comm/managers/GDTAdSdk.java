/*
 * Stand-in for the GDT (Tencent YLH) ad SDK's entry point com.qq.e.comm.managers.GDTAdSdk: init with
 * the app id, start (answers later on the main thread; fails without an app id), and the manager
 * that gives the buyer id and SDK info a server-to-server bid is asked with (derived from the app id
 * and the slot id) and shows the install/open reminder as a plain dialog over the app's current
 * activity.
 */
package com.qq.e.comm.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.qq.e.comm.StandIn;

import java.util.Map;

public final class GDTAdSdk {
    private static volatile String appId;
    private static volatile boolean started;
    private static Activity current;
    private static final GDTAdManger MANAGER = new GDTAdManger();

    private GDTAdSdk() {
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) {
                current = activity;
            }

            @Override public void onActivityPaused(Activity activity) {
                if (current == activity) {
                    current = null;
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override public void onActivityStarted(Activity activity) {
            }

            @Override public void onActivityStopped(Activity activity) {
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void start(OnStartListener listener) {
        String id = appId;
        StandIn.later(() -> {
            if (id == null || id.trim().isEmpty()) {
                listener.onStartFailed(new IllegalStateException("initWithoutStart was not called with an app id"));
            } else {
                started = true;
                listener.onStartSuccess();
            }
        });
    }

    public static GDTAdManger getGDTAdManger() {
        return MANAGER;
    }

    /** What getGDTAdManger gives. */
    public static final class GDTAdManger {
        /** The buyer id of this app's SDK (blank until the SDK started). */
        public String getBuyerId(Map<String, Object> params) {
            return started ? "buyer-" + appId : "";
        }

        /** The SDK's info for a slot (blank until the SDK started). */
        public String getSDKInfo(String posId) {
            return started ? "si-" + posId : "";
        }

        /**
         * Shows the reminder to install or open an app an ad brought (a plain dialog over the current
         * activity); the chosen button (1 install, 0 later) goes to listener. Returns 1 when the dialog
         * shows, 0 when there is no activity to show it over.
         */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            Activity activity = current;
            if (activity == null || activity.isFinishing()) {
                return 0;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("Ad")
                    .setMessage("An app from an ad is ready to install.")
                    .setPositiveButton("Install", (d, w) -> listener.onButtonClick(1))
                    .setNegativeButton("Later", (d, w) -> listener.onButtonClick(0))
                    .show();
            return 1;
        }
    }
}
