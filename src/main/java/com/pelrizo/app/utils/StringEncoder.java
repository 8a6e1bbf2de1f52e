/*
 * Turns a string into Base64 text that is reversible: decoding the Base64 and flipping each byte
 * again restores the original UTF-8 bytes.
 */
package com.pelrizo.app.utils;

import android.util.Base64;

import kotlin.text.Charsets;

public final class StringEncoder {
    // Inverts every byte of the string before Base64-encoding it.
    public static final String encodeInverted(String str) {
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        byte[] inverted = new byte[bytes.length];
        int length = bytes.length;
        int i = 0;
        while (i < length) {
            // XOR with -1 (all bits set) flips every bit, for example 0x41 becomes 0xBE.
            inverted[i] = (byte) (bytes[i] ^ -1);
            i++;
        }
        // Base64.DEFAULT inserts line breaks in long output and ends with a newline.
        return Base64.encodeToString(inverted, Base64.DEFAULT);
    }
}
