/*
 * Default break-fuse provider for AdConfigBuilder; invoke() returns null, so no break fuse
 * settings are supplied unless a setter replaces it.
 */
package com.pelrizo.support.ad.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BreakFuseInfoDefault extends Lambda implements Function0 {
    public static final BreakFuseInfoDefault INSTANCE = new BreakFuseInfoDefault();

    BreakFuseInfoDefault() {
        super(0);
    }

    public final Void invoke() {
        return null;
    }
}
