/*
 * Holds the flag AdManager checks before saving any ad record; it starts false, and nothing in
 * this class sets it.
 */
package com.pelrizo.support.ad.base.provider;

/**
 * 广告信息存储功能开关
 */
public final class AdSwitch {


    /**
     * 是否存储广告信息
     */
    private static boolean enabled = false;

    public static final AdSwitch INSTANCE = new AdSwitch();


    public final boolean isEnabled() {
        return enabled;
    }

    private AdSwitch() {
    }
}
