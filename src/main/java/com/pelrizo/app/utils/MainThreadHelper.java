/*
 * Holds one shared main-looper Handler and starts loading by passing the activity and first-load
 * callback straight to RewardAdManager.initData.
 */
package com.pelrizo.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelrizo.support.adp.reward.RewardAdManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainThreadHelper {
    public static final MainThreadHelper INSTANCE = new MainThreadHelper();
    /**
     * Created once in the static block below; anything posted to it runs on the UI thread.
     */
    private static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private MainThreadHelper() {
    }

    public final int getDefaultValue() {
        return 3;
    }

    public final Handler getMainHandler() {
        return mainHandler;
    }

    private final void initData(Activity activity, Function0<Unit> firstLoadEnd) {
        RewardAdManager.INSTANCE.initData(activity, firstLoadEnd);
    }

    public final void startLoading(Activity activity, Function0<Unit> firstLoadEnd) {
        initData(activity, firstLoadEnd);
    }
}
