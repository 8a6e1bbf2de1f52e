/*
 * Singleton provider behind AdManager's lazy storage; each invoke() creates a new AdInfoHolder,
 * which getStorage() returns from then on.
 */
package com.pelrizo.support.ad.base;

import com.pelrizo.support.ad.base.model.AdInfoHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StorageProvider extends Lambda<AdInfoHolder> implements Function0<AdInfoHolder> {
    public static final StorageProvider INSTANCE = new StorageProvider();

    StorageProvider() {
        super(0);
    }

    @Override
    public final AdInfoHolder invoke() {
        return new AdInfoHolder();
    }
}
