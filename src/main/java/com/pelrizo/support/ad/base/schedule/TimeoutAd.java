/*
 * A load action that runs at most once, started either by the scheduler or by its own main-thread
 * timer after timeoutMillis. Each instance owns a Handler on the main Looper, and schedule
 * replaces whatever that handler had pending, so a scheduler recheck cancels the self-start timer.
 * The timestamp is -1 until the load runs and then holds its start time in milliseconds.
 */
package com.pelrizo.support.ad.base.schedule;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimeoutAd implements ScheduledAd {

    private final long timeoutMillis;

    private final Function0<Unit> callback;

    private boolean loaded;

    private final Handler handler;

    public TimeoutAd(Function0<Unit> loadAdCallBack, long timeoutMillis, boolean loaded) {
        Intrinsics.checkNotNullParameter(loadAdCallBack, "loadAdCallBack");
        this.callback = loadAdCallBack;
        this.timeoutMillis = timeoutMillis;
        this.loaded = loaded;
        this.handler = new Handler(Looper.getMainLooper());
        // Clears only messages posted through this new handler, so other instances' timers are
        // untouched.
        this.handler.removeCallbacksAndMessages(null);
        // The self-start runs on the main thread, so in that case the callback executes there.
        this.handler.postDelayed(() -> {
            loadAd();
        }, timeoutMillis);
        setTimestamp(-1);
    }

    @Override
    public void schedule(long delayMillis, Function0<Unit> timeOver) {
        Intrinsics.checkNotNullParameter(timeOver, "timeOver");
        // A delay of 0 or less posts nothing and leaves any existing timer in place.
        if (delayMillis > 0) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                timeOver.invoke();
            }, delayMillis);
        }
    }

    private long timestamp;

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long stamp) {
        timestamp = stamp;
    }

    @Override
    public void loadAd() {
        // This guard lets both the timer and the scheduler call loadAd while the callback still
        // runs only once.
        if (loaded) {
            return;
        }
        loaded = true;
        setTimestamp(System.currentTimeMillis());
        callback.invoke();
    }

    // Default-arguments form: bit 2 selects a 30000 ms delay, bit 4 selects not loaded.
    public TimeoutAd(Function0 loadAdCallBack, long timeoutMillis, boolean loaded, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 6 sets both bits, giving a 30000 ms delay and loaded false whatever values
        // were passed.
        this(loadAdCallBack, (defaultsMask & 2) != 0 ? 30000L : timeoutMillis, (defaultsMask & 4) != 0 ? false : loaded);
    }

}
