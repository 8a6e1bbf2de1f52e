package com.pelrizo.support.ad.base.util;

import f.g0.f_2;
import f.l;
import f.m;
import f.p;
import f.v.i;
import f.v.z;

import java.util.List;

public final class ScoreCodec {
    public static final ScoreCodec INSTANCE = new ScoreCodec();
    private static final List<String> ALPHABET = i.g(new String[]{
            "z", "i", "a", "2", "m", "o", "8", "j", "x",
            "p", "d", "l", "r", "6", "b", "1", "7", "u",
            "k", "g", "9", "f", "n", "q", "c", "y"
    });
    private ScoreCodec() {}
    private final String encodeChar(String str) {
        String mapped = (String) z.e(p.a("0", "z"), p.a("1", "i"), p.a("2", "a"), p.a("3", "2"), p.a("4", "m"), p.a("5", "o"), p.a("6", "8"), p.a("7", "j"), p.a("8", "x"), p.a("9", "p"), p.a("a", "d"), p.a("b", "l"), p.a("c", "r"), p.a("d", "6"), p.a("e", "b"), p.a("f", "1"), p.a("g", "7"), p.a("h", "u"), p.a("i", "k"), p.a("j", "g"), p.a("k", "9"), p.a("l", "f"), p.a("m", "n"), p.a("n", "q"), p.a("o", "c"), p.a("p", "y")).get(str);
        return mapped == null ? "" : mapped;
    }

    private final String decodeChar(String str) {
        String mapped = (String) z.e(p.a("z", "0"), p.a("i", "1"), p.a("a", "2"), p.a("2", "3"), p.a("m", "4"), p.a("o", "5"), p.a("8", "6"), p.a("j", "7"), p.a("x", "8"), p.a("p", "9"), p.a("d", "a"), p.a("l", "b"), p.a("r", "c"), p.a("6", "d"), p.a("b", "e"), p.a("1", "f"), p.a("7", "g"), p.a("u", "h"), p.a("k", "i"), p.a("g", "j"), p.a("9", "k"), p.a("f", "l"), p.a("n", "m"), p.a("q", "n"), p.a("c", "o"), p.a("y", "p")).get(str);
        return mapped == null ? "" : mapped;
    }

    private final String randomSeparator() {
        List<String> list = i.h(new String[]{"5", "h", "t", "3", "0", "4", "e", "v", "w", "s"});
        return list.get(f.c0.c.a.f(list.size()));
    }

    public final boolean isInRange(String score, String lowLevel, String highLevel) {
        if (score == null || f_2.m(score)) {
            return false;
        }
        if ((lowLevel == null || f_2.m(lowLevel)) && (highLevel == null || f_2.m(highLevel))) {
            return false;
        }
        if (!(lowLevel == null || f_2.m(lowLevel)) && (highLevel == null || f_2.m(highLevel))) {
            return parseScore(score) >= parseScore(lowLevel);
        }
        if ((lowLevel == null || f_2.m(lowLevel)) && !(highLevel == null || f_2.m(highLevel))) {
            return parseScore(score) <= parseScore(highLevel);
        }
        if (!(lowLevel == null || f_2.m(lowLevel)) && !(highLevel == null || f_2.m(highLevel))) {
            return !(parseScore(score) < parseScore(lowLevel) || parseScore(score) > parseScore(highLevel));
        }
        return false;
    }

    // Every character found in ALPHABET contributes its index + 10 as two decimal digits.
    public final int parseScore(String str) {
        if (str == null || f_2.m(str)) {
            return 0;
        }
        try {
            l.a companion = l.b;
            StringBuffer stringBuffer = new StringBuffer();
            int length = str.length();
            if (length > 0) {
                int i = 0;
                do {
                    int i2 = i + 1;
                    String valueOf = String.valueOf(str.charAt(i));
                    List<String> list = ALPHABET;
                    if (list.contains(valueOf)) {
                        stringBuffer.append(list.indexOf(valueOf) + 10);
                    }
                    if (i2 >= length) {
                        break;
                    }
                    i = i2;
                } while (true);
            }
            String digits = stringBuffer.toString();
            f.a0.d.l.d(digits, "stringBuffer.toString()");
            return Integer.parseInt(digits);
        } catch (Throwable e) {
            l.a companion2 = l.b;
            l.b(m.a(e));
            return 0;
        }
    }

    // Writes score * 100 in base 26 with substituted digits and pads it
    // with random filler characters at random positions up to 8 characters.
    public final String encode(float score) {
        f.g0.a.a(26);
        String num = Integer.toString((int) (score * 100), 26);
        f.a0.d.l.d(num, "toString(this, checkRadix(radix))");
        int length = num.length();
        String str = "";
        if (length > 0) {
            int i = 0;
            do {
                int i2 = i + 1;
                char charAt = num.charAt(i);
                ScoreCodec scoreCodec = INSTANCE;
                str = f.a0.d.l.l(str, scoreCodec.encodeChar(String.valueOf(charAt)));
                if (i2 >= length) {
                    break;
                }
                i = i2;
            } while (true);
        }
        int length2 = 8 - str.length();
        if (length2 > 0) {
            int i3 = 0;
            do {
                i3++;
                int pos = f.c0.c.a.f(str.length());
                String head = f_2.W(str, f.d0.e_2.g(0, pos));
                String tail = f_2.W(str, f.d0.e_2.g(pos, str.length()));
                ScoreCodec scoreCodec2 = INSTANCE;
                str = head + scoreCodec2.randomSeparator() + tail;
            } while (i3 < length2);
        }
        return str;
    }

    // Filler characters have no mapping and are dropped while decoding.
    public final float decode(String str) {
        f.a0.d.l.e(str, "str");
        try {
            l.a companion = l.b;
            StringBuffer stringBuffer = new StringBuffer();
            int length = str.length();
            if (length > 0) {
                int i = 0;
                while (true) {
                    int i2 = i + 1;
                    char charAt = str.charAt(i);
                    ScoreCodec scoreCodec = INSTANCE;
                    stringBuffer.append(scoreCodec.decodeChar(String.valueOf(charAt)));
                    if (i2 >= length) {
                        break;
                    }
                    i = i2;
                }
            }
            String digits = stringBuffer.toString();
            f.a0.d.l.d(digits, "res.toString()");
            f.g0.a.a(26);
            return Integer.parseInt(digits, 26) / 100.0f;
        } catch (Throwable e) {
            l.a companion2 = l.b;
            l.b(m.a(e));
            return 0.0f;
        }
    }
}
