package com.pelrizo.support.ad.base;

/**
 * The ad forms a config entry's pmt code names. The codes are the app's own ad-form codes
 * (provider.AdFormType), which the backend's pmt values follow.
 */
public enum AdnPmType {
    /** 横幅 */
    AdnPmTypeHf("1"),
    /** 开屏 */
    AdnPmTypeKp("2"),
    /** 信息流 */
    AdnPmTypeXxl("3"),
    /** 全屏视频 */
    AdnPmTypeQpsp("4"),
    /** 插屏 */
    AdnPmTypeCp("5"),
    /** 激励视频 */
    AdnPmTypeJlsp("6");

    private final String value;

    AdnPmType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
