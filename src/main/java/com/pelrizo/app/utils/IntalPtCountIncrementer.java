package com.pelrizo.app.utils;

import f.a0.c.a;
import f.a0.d.m;
import f.t;

final class IntalPtCountIncrementer extends m implements a<t> {
    public static final IntalPtCountIncrementer INSTANCE = new IntalPtCountIncrementer();
    IntalPtCountIncrementer() {
        super(0);
    }

    @Override
    public t invoke() {
        increment();
        return t.a;
    }

    public final void increment() {
        PlayProtectPolicy playProtectPolicy = PlayProtectPolicy.INSTANCE;
        PlayProtectPolicy.setIntalPtCount(playProtectPolicy, PlayProtectPolicy.peekIntalPtCount(playProtectPolicy) + 1);
    }
}
