/*
 * Singleton provider behind AdManager's lazy adTypeChecker; each invoke() makes a new
 * AdTypeChecker, and the lazy keeps only the first.
 */
package com.pelrizo.support.ad.base;

import com.pelrizo.support.ad.base.model.AdTypeChecker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EventTrackerProvider extends Lambda<AdTypeChecker> implements Function0<AdTypeChecker> {
    public static final EventTrackerProvider INSTANCE = new EventTrackerProvider();

    EventTrackerProvider() {
        super(0);
    }

    @Override
    public final AdTypeChecker invoke() {
        return new AdTypeChecker();
    }
}
