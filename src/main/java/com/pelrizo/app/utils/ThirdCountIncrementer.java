/*
 * Singleton no-argument callback that adds one to the stored third_count in PlayProtectPolicy.
 * checkInterval invokes it for check C when that count is below its threshold.
 */
package com.pelrizo.app.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ThirdCountIncrementer extends Lambda<Unit> implements Function0<Unit> {
    public static final ThirdCountIncrementer INSTANCE = new ThirdCountIncrementer();
    ThirdCountIncrementer() {
        super(0);
    }

    @Override
    public Unit invoke() {
        increment();
        return Unit.INSTANCE;
    }

    public final void increment() {
        PlayProtectPolicy playProtectPolicy = PlayProtectPolicy.INSTANCE;
        // Reads the stored count and saves it plus one, for example 4 becomes 5, through the
        // static accessors that expose the private getter and setter.
        PlayProtectPolicy.setThirdCount(playProtectPolicy, PlayProtectPolicy.peekThirdCount(playProtectPolicy) + 1);
    }
}
