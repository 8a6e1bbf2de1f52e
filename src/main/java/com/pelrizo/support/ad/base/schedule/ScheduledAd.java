/*
 * What LoadScheduler needs from a queued load: its start time, a start action, and a delayed
 * callback.
 */
package com.pelrizo.support.ad.base.schedule;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ScheduledAd {

    long getTimestamp();

    void loadAd();

    void schedule(long delay, Function0<Unit> timeOver);

}
