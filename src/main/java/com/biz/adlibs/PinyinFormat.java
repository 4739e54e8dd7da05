/*
 * Wraps one mutable HanyuPinyinOutputFormat that starts with pinyin4j's defaults. The setters
 * change it in place, and PinyinSyllableFormatter reads the package-private outputFormat field
 * directly.
 */
package com.biz.adlibs;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/** The output format PinyinConverter applies: a pinyin4j HanyuPinyinOutputFormat. */
public class PinyinFormat {
    final HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();

    public void setToneType(HanyuPinyinToneType toneType) {
        outputFormat.setToneType(toneType);
    }

    public void setCaseType(HanyuPinyinCaseType caseType) {
        outputFormat.setCaseType(caseType);
    }
}
