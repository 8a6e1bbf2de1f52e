/*
 * Singleton provider behind AdManager's lazy repository; each invoke() creates a new
 * AdFrequencyLimiter, and the lazy calls it at most once per thread race.
 */
package com.pelrizo.support.ad.base;

import com.pelrizo.support.ad.base.model.AdFrequencyLimiter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RepositoryProvider extends Lambda<AdFrequencyLimiter> implements Function0<AdFrequencyLimiter> {
    public static final RepositoryProvider INSTANCE = new RepositoryProvider();

    RepositoryProvider() {
        super(0);
    }

    @Override
    public final AdFrequencyLimiter invoke() {
        return new AdFrequencyLimiter();
    }
}
