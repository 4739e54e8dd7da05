package com.biz.adlibs;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter
{
  private static String[] getRawPinyin(char c) {
    return PinyinDictionary.getInstance().getRawPinyin(c);
  }

  public static String[] toPinyin(char ch, PinyinFormat format)
    throws BadHanyuPinyinOutputFormatCombination
  {
    return formatPinyin(ch, format);
  }

  /**
   * Returns an empty array for characters with no dictionary entry. Otherwise each entry of the returned
   * array is overwritten in place with its formatted form.
   */
  private static String[] formatPinyin(char ch, PinyinFormat format)
    throws BadHanyuPinyinOutputFormatCombination
  {
    String[] py = getRawPinyin(ch);
    if (py != null) {
      for (int i = 0; i < py.length; i++) {
        py[i] = PinyinSyllableFormatter.format(py[i], format);
      }
      return py;
    }

    return null;
  }
}
