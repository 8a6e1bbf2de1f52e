/*
 * Times one reward-ad display from construction and reports the elapsed time, as a coarse bucket,
 * to AnalyticsReporter under show_reward_interval. Each of the three report methods fires at most
 * once per instance, guarded by its own flag. All three measure from the same start time, so each
 * value shows how long after creation that stage occurred. The companion applies the same
 * bucketing to any start time without an instance.
 */
package com.pelrizo.app.utils;

import com.pelrizo.app.CustomApplication;
import com.pelrizo.app.config.AnalyticsReporter;

import kotlin.jvm.internal.Intrinsics;

public final class RewardIntervalTracker {
    /**
     * Captured once in the constructor, so a fresh tracker is needed to time another display.
     */
    private final long startTime;
    private boolean shownReported;
    private boolean rewardedReported;
    private boolean closedReported;
    public static final Companion Companion = new Companion();

    public RewardIntervalTracker() {
        this.startTime = System.currentTimeMillis();
    }
    private final int elapsedBucket(long startTime) {
        // Dividing by 1000.0f keeps fractions: 1500 ms becomes 1.5 s, which lands in bucket 2.
        return bucketFromSeconds((System.currentTimeMillis() - startTime) / 1000.0f);
    }

    public final void reportShown() {
        if (shownReported) {
            return;
        }
        shownReported = true;
        int bucket = elapsedBucket(startTime);
        CustomApplication app = CustomApplication.Companion.requireApp();
        AnalyticsReporter.onEvent(app, "show_reward_interval",
                Intrinsics.stringPlus("", bucket));
    }

    public final void reportRewarded() {
        if (rewardedReported) return;
        rewardedReported = true;
        int bucket = elapsedBucket(startTime);
        CustomApplication app = CustomApplication.Companion.requireApp();
        AnalyticsReporter.onEvent(app, "show_reward_interval",
                Intrinsics.stringPlus("", bucket));
    }

    public final void reportClosed() {
        if (closedReported) return;
        closedReported = true;
        int bucket = elapsedBucket(startTime);
        CustomApplication app = CustomApplication.Companion.requireApp();
        AnalyticsReporter.onEvent(app, "show_reward_interval",
                Intrinsics.stringPlus("", bucket));
    }

    // Buckets: up to 1s, 2s, 4s, 10s, anything else.
    private final int bucketFromSeconds(float f) {
        // The ranges share their edges and the first match wins. 1.0 s gives 1, 2.0 s gives 2, 4.0
        // s gives 3, 10.0 s gives 4 and 10.5 s gives 5. A negative value, such as after the clock
        // moves back, also gives 5.
        double d = f;
        if (0.0d <= d && d <= 1.0d) return 1;
        if (1.0d <= d && d <= 2.0d) return 2;
        if (2.0d <= d && d <= 4.0d) return 3;
        return (!(4.0d <= d) || !(d <= 10.0d)) ? 5 : 4;
    }
    public static final class Companion {
        private Companion() {
        }
        /**
         * Same computation as the instance method, for a caller-supplied start time in epoch
         * milliseconds.
         */
        public final int elapsedBucket(long startTime) {
            return bucketFromSeconds((System.currentTimeMillis() - startTime) / 1000f);
        }

        private int bucketFromSeconds(float f) {
            double d = f;
            if (0.0d <= d && d <= 1.0d) return 1;
            if (1.0d <= d && d <= 2.0d) return 2;
            if (2.0d <= d && d <= 4.0d) return 3;
            return (!(4.0d <= d) || !(d <= 10.0d)) ? 5 : 4;
        }

    }
}
