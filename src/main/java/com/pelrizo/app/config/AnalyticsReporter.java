package com.pelrizo.app.config;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Counts an event, with a label, in Umeng's analytics. */
public final class AnalyticsReporter {
    private AnalyticsReporter() {
    }

    public static void onEvent(Context context, String id, String label) {
        if (context != null) {
            MobclickAgent.onEvent(context, id, label);
        }
    }

    public static void report(Context context, String id, String label) {
        onEvent(context, id, label);
    }

    public static void reportEvent(Context context, String id, String label) {
        onEvent(context, id, label);
    }
}
