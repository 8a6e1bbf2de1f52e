/*
 * Holds two integer layout constants in a class that cannot be instantiated.
 */
package com.pelrizo.support.ad.ks;

public final class R$layout {
    public static final int a = 0x7F0B0037;
    public static final int b = 0x7F0B0038;
    private R$layout() {
        // 防止实例化
    }
}
