package com.pelrizo.support.ad.base.util;

import android.os.Handler;
import android.os.Looper;

import f.a0.d.l;
import f.a0.d.m;
import f.f_2;

public final class HandlerUtilsKt {
    private static final f.e_2 mainHandlerLazy = f_2.b(MainHandlerInitializer.INSTANCE);
    public static final String join(String[] $this$join) {
        l.e($this$join, "<this>");
        if ($this$join.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : $this$join) {
                sb.append(s);
                sb.append(",");
            }
            return sb.substring(0, sb.length() - 1);
        }
        return "";
    }

    public static final Handler mainHandler() {
        return (Handler) mainHandlerLazy.getValue();
    }

    static final class MainHandlerInitializer extends m<Handler> implements f.a0.c.a<Handler> {
        public static final MainHandlerInitializer INSTANCE = new MainHandlerInitializer();

        MainHandlerInitializer() {
            super(0);
        }

        @Override
        public final Handler invoke() {
            return new Handler(Looper.getMainLooper());
        }
    }
}
