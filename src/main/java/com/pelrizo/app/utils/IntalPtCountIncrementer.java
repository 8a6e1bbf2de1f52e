/*
 * Singleton no-argument callback that adds one to the stored intal_pt_count in PlayProtectPolicy.
 * checkInterval invokes it for check A when that count is below its threshold.
 */
package com.pelrizo.app.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IntalPtCountIncrementer extends Lambda<Unit> implements Function0<Unit> {
    public static final IntalPtCountIncrementer INSTANCE = new IntalPtCountIncrementer();
    IntalPtCountIncrementer() {
        super(0);
    }

    @Override
    public Unit invoke() {
        increment();
        return Unit.INSTANCE;
    }

    public final void increment() {
        PlayProtectPolicy playProtectPolicy = PlayProtectPolicy.INSTANCE;
        // Reads the stored count and saves it plus one, for example 2 becomes 3, through the
        // static accessors that expose the private getter and setter.
        PlayProtectPolicy.setIntalPtCount(playProtectPolicy, PlayProtectPolicy.peekIntalPtCount(playProtectPolicy) + 1);
    }
}
