/*
 * Default for AdManager's adsDisabled provider; invoke() boxes the result of isEnabled(), which is
 * always false.
 */
package com.pelrizo.support.ad.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EnabledProvider extends Lambda implements Function0 {
    public static final EnabledProvider INSTANCE = new EnabledProvider();

    EnabledProvider() {
        super(0);
    }

    public final boolean isEnabled() {
        return false;
    }

    @Override
    public Object invoke(){
        return isEnabled();
    }
}
