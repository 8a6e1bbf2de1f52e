/*
 * Provides null-safe length checks and a literal replace-all, which delete also uses.
 */
package com.pelrizo.support.utils.utils;

import androidx.annotation.Nullable;

public abstract class StringUtils {

    public static boolean hasLength(@Nullable CharSequence str) {
        return (str != null && str.length() > 0);
    }

    public static boolean hasStringLength(@Nullable String str) {
        return hasLength(str);
    }

    public static boolean hasChars(@Nullable CharSequence chars) {
        return (chars != null && chars.length() > 0);
    }

    @Nullable
    public static String replace(String inString, String oldPattern, String newPattern) {
        // A null or empty input or pattern, or a null replacement, returns the input unchanged.
        if (!hasStringLength(inString) || !hasStringLength(oldPattern) || newPattern == null) {
            return inString;
        }
        StringBuilder sb = new StringBuilder();
        int oldPatternLength = oldPattern.length();
        int start = 0; // 从哪里开始
        int index = start + inString.indexOf(oldPattern); // 搜索查询到的开始位置
        // Matches are found left to right without overlap. Replacing "X" with "-" in "aXbXc"
        // appends "a", "-", "b", "-" and then the tail "c". Replacing "aa" in "aaa" happens once
        // and leaves "-a".
        while (index >= 0) {
            sb.append(inString, start, index);
            sb.append(newPattern);
            start = index + oldPatternLength;
            index = inString.indexOf(oldPattern, start);
        }
        sb.append(inString.substring(start));
        return sb.toString();
    }


    @Nullable
    public static String delete(String inString, String pattern) {
        return replace(inString, pattern, "");
    }

}
