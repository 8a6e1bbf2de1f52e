/*
 * Turns a float score into a short scrambled token and back, and ranks tokens against bounds.
 * encode writes score*100 in base 26, swaps each digit through encodeChar and inserts random
 * fillers until the token has at least 8 characters; decode swaps back, fillers map to nothing,
 * and parses base 26 again. parseScore and isInRange never decode: they build a decimal number
 * from each character's position in ALPHABET, so range checks compare those numbers, not the
 * floats.
 */
package com.pelrizo.support.ad.base.util;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import java.util.List;

public final class ScoreCodec {
    public static final ScoreCodec INSTANCE = new ScoreCodec();
    /** The name the reward layer's Java uses for INSTANCE. */
    public static final ScoreCodec instance = INSTANCE;
    /**
     * Lists, in order, the encodeChar outputs for base-26 digits 0 through p, so an index here
     * equals the digit value; no filler character is in it.
     */
    private static final List<String> ALPHABET = CollectionsKt.listOf(new String[]{
            "z", "i", "a", "2", "m", "o", "8", "j", "x",
            "p", "d", "l", "r", "6", "b", "1", "7", "u",
            "k", "g", "9", "f", "n", "q", "c", "y"
    });
    private ScoreCodec() {}
    private final String encodeChar(String str) {
        // Keys are the 26 base-26 digits as Integer.toString prints them; anything else, such as a
        // minus sign, maps to an empty string.
        String mapped = (String) MapsKt.mapOf(TuplesKt.to("0", "z"), TuplesKt.to("1", "i"), TuplesKt.to("2", "a"), TuplesKt.to("3", "2"), TuplesKt.to("4", "m"), TuplesKt.to("5", "o"), TuplesKt.to("6", "8"), TuplesKt.to("7", "j"), TuplesKt.to("8", "x"), TuplesKt.to("9", "p"), TuplesKt.to("a", "d"), TuplesKt.to("b", "l"), TuplesKt.to("c", "r"), TuplesKt.to("d", "6"), TuplesKt.to("e", "b"), TuplesKt.to("f", "1"), TuplesKt.to("g", "7"), TuplesKt.to("h", "u"), TuplesKt.to("i", "k"), TuplesKt.to("j", "g"), TuplesKt.to("k", "9"), TuplesKt.to("l", "f"), TuplesKt.to("m", "n"), TuplesKt.to("n", "q"), TuplesKt.to("o", "c"), TuplesKt.to("p", "y")).get(str);
        return mapped == null ? "" : mapped;
    }

    private final String decodeChar(String str) {
        // Inverse of encodeChar; filler characters have no key, so they decode to empty and
        // vanish.
        String mapped = (String) MapsKt.mapOf(TuplesKt.to("z", "0"), TuplesKt.to("i", "1"), TuplesKt.to("a", "2"), TuplesKt.to("2", "3"), TuplesKt.to("m", "4"), TuplesKt.to("o", "5"), TuplesKt.to("8", "6"), TuplesKt.to("j", "7"), TuplesKt.to("x", "8"), TuplesKt.to("p", "9"), TuplesKt.to("d", "a"), TuplesKt.to("l", "b"), TuplesKt.to("r", "c"), TuplesKt.to("6", "d"), TuplesKt.to("b", "e"), TuplesKt.to("1", "f"), TuplesKt.to("7", "g"), TuplesKt.to("u", "h"), TuplesKt.to("k", "i"), TuplesKt.to("g", "j"), TuplesKt.to("9", "k"), TuplesKt.to("f", "l"), TuplesKt.to("n", "m"), TuplesKt.to("q", "n"), TuplesKt.to("c", "o"), TuplesKt.to("y", "p")).get(str);
        return mapped == null ? "" : mapped;
    }

    private final String randomSeparator() {
        // Picks one of ten filler characters at random; none is in ALPHABET or a decodeChar key,
        // which lets decode and parseScore skip them.
        List<String> list = CollectionsKt.mutableListOf(new String[]{"5", "h", "t", "3", "0", "4", "e", "v", "w", "s"});
        return list.get(Random.Default.nextInt(list.size()));
    }

    /**
     * A blank score or two blank bounds give false; one blank bound leaves that side open, e.g.
     * with only lowLevel the test is parseScore(score) >= parseScore(lowLevel). Both bounds are
     * inclusive.
     */
    public final boolean isInRange(String score, String lowLevel, String highLevel) {
        if (score == null || StringsKt.isBlank(score)) {
            return false;
        }
        if ((lowLevel == null || StringsKt.isBlank(lowLevel)) && (highLevel == null || StringsKt.isBlank(highLevel))) {
            return false;
        }
        if (!(lowLevel == null || StringsKt.isBlank(lowLevel)) && (highLevel == null || StringsKt.isBlank(highLevel))) {
            return parseScore(score) >= parseScore(lowLevel);
        }
        if ((lowLevel == null || StringsKt.isBlank(lowLevel)) && !(highLevel == null || StringsKt.isBlank(highLevel))) {
            return parseScore(score) <= parseScore(highLevel);
        }
        if (!(lowLevel == null || StringsKt.isBlank(lowLevel)) && !(highLevel == null || StringsKt.isBlank(highLevel))) {
            return !(parseScore(score) < parseScore(lowLevel) || parseScore(score) > parseScore(highLevel));
        }
        return false;
    }

    // Every character found in ALPHABET contributes its index + 10 as two decimal digits.
    public final int parseScore(String str) {
        if (str == null || StringsKt.isBlank(str)) {
            return 0;
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            int length = str.length();
            if (length > 0) {
                int i = 0;
                do {
                    int i2 = i + 1;
                    String valueOf = String.valueOf(str.charAt(i));
                    List<String> list = ALPHABET;
                    if (list.contains(valueOf)) {
                        // Example: "o9" gives o at index 5 as 15 and 9 at index 20 as 30, so
                        // "1530"; fillers add nothing.
                        stringBuffer.append(list.indexOf(valueOf) + 10);
                    }
                    if (i2 >= length) {
                        break;
                    }
                    i = i2;
                } while (true);
            }
            String digits = stringBuffer.toString();
            Intrinsics.checkNotNullExpressionValue(digits, "stringBuffer.toString()");
            // Five or more ALPHABET characters give at least ten digits and can overflow int;
            // that, and a token of only fillers with empty digits, throw and return 0.
            return Integer.parseInt(digits);
        } catch (Throwable e) {
            return 0;
        }
    }

    // Writes score * 100 in base 26 with substituted digits and pads it
    // with random filler characters at random positions up to 8 characters.
    public final String encode(float score) {
        CharsKt.checkRadix(26);
        // Example: 1.5f becomes 150, which is "5k" in base 26 (5*26+20); encodeChar turns it into
        // "o9", and six fillers follow.
        String num = Integer.toString((int) (score * 100), 26);
        Intrinsics.checkNotNullExpressionValue(num, "toString(this, checkRadix(radix))");
        int length = num.length();
        String str = "";
        if (length > 0) {
            int i = 0;
            do {
                int i2 = i + 1;
                char charAt = num.charAt(i);
                str = Intrinsics.stringPlus(str, encodeChar(String.valueOf(charAt)));
                if (i2 >= length) {
                    break;
                }
                i = i2;
            } while (true);
        }
        // Number of fillers needed to reach 8 characters; a digit string of 8 or more gets none.
        int length2 = 8 - str.length();
        if (length2 > 0) {
            int i3 = 0;
            do {
                i3++;
                // pos stays below the current length, so each filler goes before an existing
                // character and the token always ends with its last encoded digit.
                int pos = Random.Default.nextInt(str.length());
                String head = StringsKt.substring(str, RangesKt.until(0, pos));
                String tail = StringsKt.substring(str, RangesKt.until(pos, str.length()));
                str = head + randomSeparator() + tail;
            } while (i3 < length2);
        }
        return str;
    }

    // Filler characters have no mapping and are dropped while decoding.
    public final float decode(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        try {
            StringBuffer stringBuffer = new StringBuffer();
            int length = str.length();
            if (length > 0) {
                int i = 0;
                while (true) {
                    int i2 = i + 1;
                    char charAt = str.charAt(i);
                    stringBuffer.append(decodeChar(String.valueOf(charAt)));
                    if (i2 >= length) {
                        break;
                    }
                    i = i2;
                }
            }
            String digits = stringBuffer.toString();
            Intrinsics.checkNotNullExpressionValue(digits, "res.toString()");
            CharsKt.checkRadix(26);
            // Continuing the example, "o9" plus fillers decodes to "5k", parsed as 150 and divided
            // to 1.5f; any parse failure returns 0.
            return Integer.parseInt(digits, 26) / 100.0f;
        } catch (Throwable e) {
            return 0.0f;
        }
    }
}
