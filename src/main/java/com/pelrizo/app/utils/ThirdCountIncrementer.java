package com.pelrizo.app.utils;

import f.a0.c.a;
import f.a0.d.m;
import f.t;

final class ThirdCountIncrementer extends m implements a<t> {
    public static final ThirdCountIncrementer INSTANCE = new ThirdCountIncrementer();
    ThirdCountIncrementer() {
        super(0);
    }

    @Override
    public t invoke() {
        increment();
        return t.a;
    }

    public final void increment() {
        PlayProtectPolicy playProtectPolicy = PlayProtectPolicy.INSTANCE;
        PlayProtectPolicy.setThirdCount(playProtectPolicy, PlayProtectPolicy.peekThirdCount(playProtectPolicy) + 1);
    }
}
