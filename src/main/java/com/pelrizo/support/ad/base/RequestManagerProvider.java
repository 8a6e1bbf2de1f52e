/*
 * Singleton provider behind AdManager's lazy requestManager; each invoke() creates a new
 * AdResolverRegistry, which getRequestManager() then returns on every call.
 */
package com.pelrizo.support.ad.base;

import com.pelrizo.support.ad.base.model.AdResolverRegistry;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RequestManagerProvider extends Lambda<AdResolverRegistry> implements Function0<AdResolverRegistry> {
    public static final RequestManagerProvider INSTANCE = new RequestManagerProvider();

    RequestManagerProvider() {
        super(0);
    }

    @Override
    public final AdResolverRegistry invoke() {
        return new AdResolverRegistry();
    }
}
