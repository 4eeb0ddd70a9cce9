package com.brivetec.yyfenqi.util.pinyin;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Pinyin initials of Chinese text, for matching typed letters against names ("小米" gives "xm").
 * The common characters of GB2312 (level 1, 0xB0A1-0xD7F9) are ordered by pinyin, so a
 * character's initial is found from its GB2312 code and the first character of each initial.
 * Other characters (rare ones, letters, digits) are kept as they are, letters in lower case.
 */
public class CharacterParser {

    /** The first level-1 character of each initial (there are none for i, u and v). */
    private static final String FIRSTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    /** The last level-1 character. */
    private static final char LAST = '座';

    private static CharacterParser instance;

    private final Charset gb2312 = Charset.forName("GB2312");
    private final int[] firstCodes = new int[FIRSTS.length()];
    private final int lastCode;

    private CharacterParser() {
        for (int i = 0; i < FIRSTS.length(); i++) {
            firstCodes[i] = codeOf(FIRSTS.charAt(i));
        }
        lastCode = codeOf(LAST);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The text with each common Chinese character replaced by its pinyin initial.
     */
    public String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder spelling = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            spelling.append(initialOf(text.charAt(i)));
        }
        return spelling.toString();
    }

    private String initialOf(char c) {
        int code = codeOf(c);
        if (code >= firstCodes[0] && code <= lastCode) {
            for (int i = firstCodes.length - 1; i >= 0; i--) {
                if (code >= firstCodes[i]) {
                    return String.valueOf(INITIALS.charAt(i));
                }
            }
        }
        return String.valueOf(c).toLowerCase(Locale.US);
    }

    /** The two-byte GB2312 code of c, or -1 when GB2312 has no two-byte code for it. */
    private int codeOf(char c) {
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        return bytes.length == 2 ? ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff) : -1;
    }
}
