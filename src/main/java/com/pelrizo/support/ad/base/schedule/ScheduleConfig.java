/*
 * Scheduler limits: TT allows up to 50 loads active at once, each counted as active for 10
 * seconds.
 */
package com.pelrizo.support.ad.base.schedule;

public enum ScheduleConfig {

    TT(10, 50);

    private final int timeoutSeconds;
    private final int capacity;

    ScheduleConfig(int timeout, int max) {
        this.timeoutSeconds = timeout;
        this.capacity = max;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final int getTimeoutSeconds() {
        return timeoutSeconds;
    }

}
