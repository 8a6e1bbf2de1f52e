/*
 * Single entry point that wraps a load action in a TimeoutAd and hands it to one shared
 * LoadScheduler that uses the TT limits.
 */
package com.pelrizo.support.ad.base.schedule;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AdLoader {

    public static final AdLoader instance = new AdLoader();

    private static final LoadScheduler scheduler = new LoadScheduler(ScheduleConfig.TT);

    private AdLoader() {

    }

    public final void loadAd(Function0<Unit> loadAd) {
        Intrinsics.checkNotNullParameter(loadAd, "loadAd");
        // Mask 6 replaces the 0L and false given, so the TimeoutAd starts itself after 30000 ms
        // unless the scheduler starts it sooner.
        scheduler.enqueue(new TimeoutAd(loadAd, 0L, false, 6, null));
    }

}
