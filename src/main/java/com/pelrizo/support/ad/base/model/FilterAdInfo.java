/*
 * Pairs an ad id with an AdLoader class; AdResolverRegistry keeps a list of these. Value equality
 * on both fields lets list operations such as contains or remove find a matching pair instead of
 * needing the same instance.
 */
package com.pelrizo.support.ad.base.model;

import com.pelrizo.support.ad.base.loader.AdLoader;

import kotlin.jvm.internal.Intrinsics;

public final class FilterAdInfo {
    private String adId;
    private Class<? extends AdLoader> resolver;

    public FilterAdInfo(String adId, Class<? extends AdLoader> resolver) {
        this.adId = adId;
        this.resolver = resolver;
    }

    public final String getAdId() {
        return adId;
    }

    public final Class<? extends AdLoader> getResolver() {
        return resolver;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterAdInfo)) return false;

        FilterAdInfo that = (FilterAdInfo) o;

        if (!Intrinsics.areEqual(this.adId, that.adId)) return false;
        // Classes compare by identity through equals, so the pair matches only the very same
        // loader class.
        return Intrinsics.areEqual(this.resolver, that.resolver);
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null for hashing, while equals itself accepts nulls.
        int result = adId.hashCode();
        result = 31 * result + resolver.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "FilterAdInfo(adId=" + adId + ", resolver=" + resolver + ")";
    }
}
