/*
 * A stateless, eagerly created singleton over PinyinHelper that turns pinyin4j's null for
 * characters with no reading into an empty array, so callers can loop without a null check.
 */
package com.biz.adlibs;

import net.sourceforge.pinyin4j.PinyinHelper;

/** The readings of a Chinese character, looked up in pinyin4j's dictionary. */
final class PinyinDictionary {
    private static final PinyinDictionary INSTANCE = new PinyinDictionary();

    static PinyinDictionary getInstance() {
        return INSTANCE;
    }

    /**
     * A new array of readings in pinyin4j's raw form (lower case, tone digit, "u:" for ü), empty
     * when the character has none.
     */
    String[] getRawPinyin(char c) {
        String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
        return py == null ? new String[0] : py;
    }
}
