/*
 * Stand-in for the app's payload cipher (outside code that can't be had here): i() seals request
 * parameters and d() opens server payloads. The real cipher is not recreated; this pair is the
 * plainest reversible form, Base64 over UTF-8, and the stand-in backend (stubs/standin/backend)
 * seals and opens with the same pair.
 */
package com.bytedance.sdk.b.a;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Vlog {
    private Vlog() {
    }

    /** Seals a plain payload. */
    public static String i(Context context, String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Opens a sealed payload; throws IllegalArgumentException when it isn't one. */
    public static String d(Context context, String sealed) {
        return new String(Base64.decode(sealed, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
