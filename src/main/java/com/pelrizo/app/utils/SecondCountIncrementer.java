/*
 * Singleton no-argument callback that adds one to the stored second_count in PlayProtectPolicy.
 * checkInterval invokes it for check B when that count is below its threshold.
 */
package com.pelrizo.app.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SecondCountIncrementer extends Lambda<Unit> implements Function0<Unit> {
    public static final SecondCountIncrementer INSTANCE = new SecondCountIncrementer();
    SecondCountIncrementer() {
        super(0);
    }

    @Override
    public Unit invoke() {
        increment();
        return Unit.INSTANCE;
    }

    public final void increment() {
        PlayProtectPolicy playProtectPolicy = PlayProtectPolicy.INSTANCE;
        // Reads the stored count and saves it plus one, for example 0 becomes 1, through the
        // static accessors that expose the private getter and setter.
        PlayProtectPolicy.setSecondCount(playProtectPolicy, PlayProtectPolicy.peekSecondCount(playProtectPolicy) + 1);
    }
}
