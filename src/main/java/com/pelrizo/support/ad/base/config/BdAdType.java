/*
 * Mirrors the six AdType formats with keys that prefix each AdType key with "bd_".
 */
package com.pelrizo.support.ad.base.config;

public enum BdAdType {
    REWARD("bd_rv"),
    BANNER("bd_bn"),
    FULL("bd_fv"),
    SPLASH("bd_sa"),
    INTERSTITIAL("bd_ss"),
    INFO("bd_xx")
    ;


    private final String key;

    BdAdType(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
