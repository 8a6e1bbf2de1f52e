/*
 * Wraps one parsed AdConfigDetail so the manager can cache it and compare it as a value. Equality,
 * hash and string form all come from that single field, and a null detail is allowed.
 */
package com.pelrizo.support.ad.base.model;

import com.pelrizo.support.ad.base.config.AdConfigDetail;

import kotlin.jvm.internal.Intrinsics;

public final class AdConfig {
    private AdConfigDetail config;

    public AdConfig(AdConfigDetail config) {
        this.config = config;
    }

    public final AdConfigDetail getConfig() {
        return config;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdConfig)) return false;

        AdConfig that = (AdConfig) o;

        // Intrinsics.areEqual treats two null details as equal, which agrees with the hash of 0
        // below.
        return Intrinsics.areEqual(this.config, that.config);
    }

    @Override
    public int hashCode() {
        return config==null?0:config.hashCode();
    }

    @Override
    public String toString() {
        return "AdConfig(config=" + config + ")";
    }
}
