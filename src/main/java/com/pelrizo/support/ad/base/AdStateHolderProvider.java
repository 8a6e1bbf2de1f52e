/*
 * Singleton provider that AdManager passes to a lazy delegate; each invoke() builds a new
 * EmptyHolder, and the lazy keeps the first one.
 */
package com.pelrizo.support.ad.base;

import com.pelrizo.support.ad.base.model.EmptyHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdStateHolderProvider extends Lambda<EmptyHolder> implements Function0<EmptyHolder> {
    public static final AdStateHolderProvider INSTANCE = new AdStateHolderProvider();

    AdStateHolderProvider() {
        super(0);
    }

    @Override
    public final EmptyHolder invoke() {
        return new EmptyHolder();
    }
}
