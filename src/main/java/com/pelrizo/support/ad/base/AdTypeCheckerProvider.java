package com.pelrizo.support.ad.base;

import com.pelrizo.support.ad.base.model.AdTypeChecker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdTypeCheckerProvider extends Lambda<AdTypeChecker> implements Function0<AdTypeChecker> {
    public static final AdTypeCheckerProvider INSTANCE = new AdTypeCheckerProvider();

    AdTypeCheckerProvider() {
        super(0);
    }

    @Override
    public final AdTypeChecker invoke() {
        return new AdTypeChecker();
    }
}
