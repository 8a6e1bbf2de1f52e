/*
 * Enumerates the ad display forms; each carries a string code, and AdManager ranks these codes
 * when choosing which stored record to keep.
 */
package com.pelrizo.support.ad.base.provider;

/**
 * 广告形式类型
 */
public enum AdFormType {

    /**
     * 横条屏形式
     */
    BANNER("1"),
    //开屏
    SPLASH("2"),
    //信息流
    INFO("3"),
    //全屏的
    FULL("4"),
    //插屏
    INTERSTITIAL("5"),
    //奖励激励
    REWARD("6"),
    ;

    /**
     * The code stored in AdMaterialModel and compared by AdManager; this, not the constant's name,
     * is what gets persisted.
     */
    private final String code;

    AdFormType(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
