package com.pelrizo.support.ad.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default loader-filter provider for AdConfigBuilder; invoke() returns null instead of a list, so
 * a config built without setFilterResolver() yields null here.
 */
final class FilterResolverDefault extends Lambda implements Function0 {
    public static final FilterResolverDefault INSTANCE = new FilterResolverDefault();

    FilterResolverDefault() {
        super(0);
    }

    public final Void invoke() {
        return null;
    }
}
