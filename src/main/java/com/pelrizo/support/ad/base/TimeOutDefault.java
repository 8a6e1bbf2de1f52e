/*
 * Default timeout provider for AdConfigBuilder; invoke() returns null, so no timeout value exists
 * unless setTimeOut() replaces it.
 */
package com.pelrizo.support.ad.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TimeOutDefault extends Lambda implements Function0 {
    public static final TimeOutDefault INSTANCE = new TimeOutDefault();

    TimeOutDefault() {
        super(0);
    }

    public final Void invoke() {
        return null;
    }
}
