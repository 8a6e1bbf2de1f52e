package com.pelrizo.app.utils;

/**
 * 统一的字符串文案提供者。
 *
 */
public final class StringProvider {

    public static final StringProvider INSTANCE = new StringProvider();

    private StringProvider() {
        // util类，禁止实例化
    }

    public String getPrimaryText() {
        return "";
    }

    public String getSecondaryText() {
        return "";
    }
}
