/*
 * Provides a lazily created Handler bound to the main Looper and a comma join for string arrays.
 */
package com.pelrizo.support.ad.base.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HandlerUtilsKt {
    /**
     * Built by MainHandlerInitializer on the first mainHandler() call; Kotlin's default lazy is
     * synchronized, so concurrent first calls share one Handler.
     */
    private static final Lazy mainHandlerLazy = LazyKt.lazy(MainHandlerInitializer.INSTANCE);
    public static final String join(String[] $this$join) {
        Intrinsics.checkNotNullParameter($this$join, "<this>");
        if ($this$join.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : $this$join) {
                sb.append(s);
                sb.append(",");
            }
            // Drops the comma appended after the last element; e.g. {"a","b"} builds "a,b," and
            // returns "a,b".
            return sb.substring(0, sb.length() - 1);
        }
        // An empty array returns here, before the substring, which would get an end index of -1.
        return "";
    }

    public static final Handler mainHandler() {
        return (Handler) mainHandlerLazy.getValue();
    }

    static final class MainHandlerInitializer extends Lambda<Handler> implements Function0<Handler> {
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
