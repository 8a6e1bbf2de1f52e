/*
 * Lists the six ad formats, each with a fixed two-letter key returned by getKey.
 */
package com.pelrizo.support.ad.base.config;

public enum AdType {
    REWARD("rv"),
    BANNER("bn"),
    FULL("fv"),
    SPLASH("sa"),
    INTERSTITIAL("ss"),
    INFO("xx")
    ;


    private final String key;

    AdType(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
