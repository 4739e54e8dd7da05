package com.biz.adlibs;

import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/** Tone styles for PinyinFormat, taken from pinyin4j. */
public final class ToneType {
    /** pinyin4j's default: the tone as a trailing digit, e.g. "zhong1". */
    public static final HanyuPinyinToneType DEFAULT = HanyuPinyinToneType.WITH_TONE_NUMBER;

    private ToneType() {
    }
}
