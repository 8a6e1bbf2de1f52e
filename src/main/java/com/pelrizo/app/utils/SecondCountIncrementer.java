package com.pelrizo.app.utils;

import f.a0.c.a;
import f.a0.d.m;
import f.t;

final class SecondCountIncrementer extends m implements a<t> {
    public static final SecondCountIncrementer INSTANCE = new SecondCountIncrementer();
    SecondCountIncrementer() {
        super(0);
    }

    @Override
    public t invoke() {
        increment();
        return t.a;
    }

    public final void increment() {
        PlayProtectPolicy playProtectPolicy = PlayProtectPolicy.INSTANCE;
        PlayProtectPolicy.setSecondCount(playProtectPolicy, PlayProtectPolicy.peekSecondCount(playProtectPolicy) + 1);
    }
}
