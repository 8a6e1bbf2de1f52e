/*
 * Computes the lowercase hex MD5 of a string's UTF-8 bytes, with toHex printing each byte as two
 * hex digits.
 */
package com.pelrizo.support.ad.base.util;

import java.security.MessageDigest;

public class Md5Util {
    private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    public static String toHex(byte[] bytes)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            int j = bytes[i];
            // Shifts a signed byte into 0..255; e.g. -1 becomes 255, giving k=15, m=15 and "ff".
            if (j < 0)
                j += 256;
            int k = j / 16;
            int m = j % 16;
            buffer.append(HEX_DIGITS[k] + HEX_DIGITS[m]);
        }
        return buffer.toString();
    }
    public static String md5(String source){
        String password = null;
        try {
            password = new String(source);
            MessageDigest md = MessageDigest.getInstance("MD5");
            password = toHex(md.digest(password.getBytes("utf-8")));
        } catch (Exception e) {
        }
        // A null source returns null; if digesting throws after the copy, the input text itself is
        // returned.
        return password;
    }
}
