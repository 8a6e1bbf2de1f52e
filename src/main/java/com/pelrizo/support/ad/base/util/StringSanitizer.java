package com.pelrizo.support.ad.base.util;

import f.a0.d.l;
import f.g0.f_2;

import java.util.regex.Pattern;

public final class StringSanitizer {
    public static final StringSanitizer INSTANCE = new StringSanitizer();
    private static final Pattern dangerCharReg = Pattern.compile("[#%&+=?\\s]");
    private StringSanitizer() {}
    public final String sanitize(String str) {
        l.e(str, "str");
        if (str.length() == 0) {
            return str;
        }
        String str2 = dangerCharReg.matcher(str).replaceAll("");
        l.d(str2, "DANGER_CHAR_REG.matcher(str).replaceAll(\"\")");
        return f_2.h0(str2).toString();
    }
}
