/*
 * Landing kinds, each carrying an integer code that getValue() returns.
 */
package com.pelrizo.support.ad.base;

public enum LandingType {
    TYPE_SYSTEM_BROWSER(2),
    TYPE_APP_BROWSER(3),
    TYPE_APP_DOWNLOAD(4),
    TYPE_CALL_PHONE(5),
    /**
     * The only negative code; the other kinds use 2 through 5.
     */
    TYPE_UNDEFINED(-1);

    private final int value;

    LandingType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
