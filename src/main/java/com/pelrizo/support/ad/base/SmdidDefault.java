/*
 * Default smdid provider for AdConfigBuilder; invoke() returns null, so the config yields null for
 * it unless setSmdid() replaces it.
 */
package com.pelrizo.support.ad.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SmdidDefault extends Lambda implements Function0 {
    public static final SmdidDefault INSTANCE = new SmdidDefault();

    SmdidDefault() {
        super(0);
    }

    public final Void invoke() {
        return null;
    }
}
