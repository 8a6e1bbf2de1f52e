/*
 * Removes the characters #, %, &, +, = and ? and all whitespace from a string, then trims the
 * result.
 */
package com.pelrizo.support.ad.base.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.regex.Pattern;

public final class StringSanitizer {
    public static final StringSanitizer INSTANCE = new StringSanitizer();
    private static final Pattern dangerCharReg = Pattern.compile("[#%&+=?\\s]");
    private StringSanitizer() {}
    public final String sanitize(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        // An empty string is returned as is, without running the pattern.
        if (str.length() == 0) {
            return str;
        }
        // Example: " a+b = c?" loses every listed character and space and becomes "abc".
        String str2 = dangerCharReg.matcher(str).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(str2, "DANGER_CHAR_REG.matcher(str).replaceAll(\"\")");
        return StringsKt.trim(str2).toString();
    }
}
