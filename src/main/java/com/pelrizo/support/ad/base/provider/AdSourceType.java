/*
 * Enumerates ad sources by short string code; getCode and getKey return the same code, which
 * AdManager ranks.
 */
package com.pelrizo.support.ad.base.provider;

/**
 * 广告实际来源枚举
 */
public enum AdSourceType {

    PANGlE("tt"),
    GDT("gt"),
    KS("ks"),
    BD("bd")
    ;

    private final String code;

    AdSourceType(String code) {
        this.code = code;
    }

    public final String getCode(){
        return code;
    }

    public final String getKey() {
        return code;
    }
}
