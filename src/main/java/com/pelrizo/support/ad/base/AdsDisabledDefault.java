package com.pelrizo.support.ad.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdsDisabledDefault extends Lambda implements Function0 {
    public static final AdsDisabledDefault INSTANCE = new AdsDisabledDefault();

    AdsDisabledDefault() {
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
