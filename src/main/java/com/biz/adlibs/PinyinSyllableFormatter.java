/*
 * Works on the raw reading itself rather than passing it back through pinyin4j: numbered tones are
 * kept as they are, and output without tones strips the digits.
 */
package com.biz.adlibs;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Puts one raw pinyin4j reading (lower case, tone digit, "u:") into a PinyinFormat. */
final class PinyinSyllableFormatter {
    private PinyinSyllableFormatter() {
    }

    static String format(String raw, PinyinFormat format) throws BadHanyuPinyinOutputFormatCombination {
        HanyuPinyinOutputFormat f = format.outputFormat;
        String py = raw;
        if (f.getToneType() == HanyuPinyinToneType.WITHOUT_TONE) {
            // For example, "zhong1" becomes "zhong", and "u:" is left unchanged.
            py = py.replaceAll("[1-5]", "");
        } else if (f.getToneType() == HanyuPinyinToneType.WITH_TONE_MARK) {
            // Only tone marks are refused; WITH_TONE_NUMBER falls through with the digit kept.
            throw new BadHanyuPinyinOutputFormatCombination("tone marks are not supported");
        }
        // toUpperCase uses the device's default locale.
        return f.getCaseType() == HanyuPinyinCaseType.UPPERCASE ? py.toUpperCase() : py;
    }
}
