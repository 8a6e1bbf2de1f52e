/*
 * A singleton zero-argument Kotlin function that returns an empty string on every call; its arity
 * is passed to Lambda as 0.
 */
package com.pelrizo.support.ad.base.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyStringSupplier extends Lambda<String> implements Function0<String> {
    public static final EmptyStringSupplier INSTANCE=new EmptyStringSupplier();
    EmptyStringSupplier() { super(0); }
    @Override public final String invoke(){
        return "";
    }
}
