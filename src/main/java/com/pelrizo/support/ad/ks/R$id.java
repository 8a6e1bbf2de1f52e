/*
 * Holds four integer id constants; the private constructor keeps the class from being
 * instantiated.
 */
package com.pelrizo.support.ad.ks;

public final class R$id {
    public static final int a = 0x7F080043;
    public static final int b = 0x7F0800D0;
    public static final int c = 0x7F08040A;
    public static final int d = 0x7F080422;
    private R$id() {
        // 防止实例化
    }
}
