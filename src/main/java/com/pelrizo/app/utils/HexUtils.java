/*
 * Turns bytes into a string by looking up each byte's high and low four bits in a fixed table.
 * digest2 hashes a string's UTF-8 bytes with MessageDigest and formats the result through toHex.
 */
package com.pelrizo.app.utils;

import java.security.MessageDigest;

/**
 * 二进制转十六进制工具类
 */
public class HexUtils {
    private final static String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "", "", "", "", "", ""};

    public static String toHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            int iRet = b[i];
            // Java bytes are signed. Adding 256 maps -128..-1 onto 128..255, so both table indexes
            // stay within 0..15; for example, -1 becomes 255, giving indexes 15 and 15.
            if (iRet < 0)
                iRet += 256;
            int iD1 = iRet / 16;
            int iD2 = iRet % 16;
            resultSb.append(HEX_DIGITS[iD1] + HEX_DIGITS[iD2]);
        }
        return resultSb.toString();
    }

    public static String digest2(String srcStr) {
        String encName = null;

        // If hashing or encoding throws, the exception is swallowed and the copy of srcStr made
        // above is returned, or null if srcStr was null.
        try {
            encName = new String(srcStr);
            encName = toHex(MessageDigest.getInstance("").digest(encName.getBytes("UTF-8")));
        } catch (Exception e) {
            // 忽略异常
        }

        return encName;
    }
}
