/*
 * Holds one constant and cannot be instantiated; PinyinSyllableFormatter upper-cases its output
 * only for UPPERCASE.
 */
package com.biz.adlibs;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;

/** Letter cases for PinyinFormat, taken from pinyin4j. */
public final class CaseType {
    /** pinyin4j's default: lower case. */
    public static final HanyuPinyinCaseType DEFAULT = HanyuPinyinCaseType.LOWERCASE;

    private CaseType() {
    }
}
