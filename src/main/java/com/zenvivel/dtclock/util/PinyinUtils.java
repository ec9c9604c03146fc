/*
 * Converts a string to lowercase pinyin without tones using pinyin4j, one character at a time.
 * Each character in the CJK range U+4E00 to U+9FA5 is replaced by the first reading pinyin4j
 * returns, with ü written as v. Every other character is copied unchanged, so the non-Han text in
 * a mixed input stays in place.
 */
package com.zenvivel.dtclock.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtils {

	public static String toPinyin(String incomeStr)
	{
		char[] chararray = incomeStr.toCharArray();
		String pinyinStr = "";
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		for (char str : chararray) {
			try {
				if (Character.toString(str).matches("[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(str, defaultFormat);

					// Takes only the first reading, so a character with several pronunciations
					// gets the one listed first. No separator is placed between syllables.
					pinyinStr += temp[0];

				} else {
					pinyinStr += Character.toString(str);
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
				// A format error stops the loop and returns only the text converted so far.
				break;
			}
		}
		return pinyinStr;
	}
}
