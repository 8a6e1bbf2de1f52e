/*
 * Wraps one parsed WzrAppModel for caching and value comparison. The field is final, so the
 * wrapped model cannot be swapped after construction; equality, hash and string form all come from
 * it.
 */
package com.pelrizo.support.ad.base.model;

import com.pelrizo.support.ad.base.config.WzrAppModel;

import kotlin.jvm.internal.Intrinsics;

public final class AppConfig {
    private final WzrAppModel config;

    public AppConfig(WzrAppModel config) {
        this.config = config;
    }

    public final WzrAppModel getConfig() {
        return config;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppConfig)) return false;

        AppConfig appConfig = (AppConfig) o;

        // Two null models compare equal, which agrees with the hash of 0 below.
        return Intrinsics.areEqual(this.config, appConfig.config);
    }

    @Override
    public int hashCode() {
        return config==null?0:config.hashCode();
    }

    @Override
    public String toString() {
        return "AppConfig(config=" + config + ")";
    }
}
