/*
 * A singleton one-argument Kotlin function that ignores its input and returns an empty string; its
 * arity is passed to Lambda as 1.
 */
package com.pelrizo.support.ad.base.model;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmptyStringMapper extends Lambda<String> implements Function1<String, String> {
    public static final EmptyStringMapper INSTANCE=new EmptyStringMapper();
    EmptyStringMapper() { super(1); }
    @Override public final String invoke(String value) { return ""; }
}
