/*
 * Maps each ad source type to a list of AdLoader classes. It also keeps a separate list of
 * FilterAdInfo entries that each pair an ad id with a loader class. Registering the same type
 * again replaces its whole list, and refresh empties only the filter list, leaving the
 * registrations intact.
 */
package com.pelrizo.support.ad.base.model;

import com.pelrizo.support.ad.base.loader.AdLoader;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdResolverRegistry {
    private List<FilterAdInfo> filterInfos = new ArrayList<>();
    /**
     * LinkedHashMap keeps the types in first-registration order; each list is stored as given.
     */
    private Map<String, List<Class<? extends AdLoader>>> resolverMap = new LinkedHashMap<>();

    public final void registerResolvers(String adSourceType, List<Class<? extends AdLoader>> resolvers) {
        Intrinsics.checkNotNullParameter(adSourceType, "adSourceType");
        Intrinsics.checkNotNullParameter(resolvers, "resolvers");
        resolverMap.put(adSourceType, resolvers);
    }

    public final void register(String adSourceType, List<Class<? extends AdLoader>> resolvers) {
        // Alias that delegates to registerResolvers, with the same replace-on-duplicate behavior.
        registerResolvers(adSourceType, resolvers);
    }

    /** Forgets the slots' resolver blocks, so the next loads ask every resolver again. */
    public final void refresh() {
        clearFilterInfos();
    }

    public final void clearFilterInfos(){
        filterInfos.clear();
    }

    /**
     * Returns the live list, so callers add entries to it directly and see later clears.
     */
    public final List<FilterAdInfo> getFilterInfos() {
        return filterInfos;
    }
}
