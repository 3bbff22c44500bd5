/*
 * Returns the first character of the trimmed text. When that character is in a CJK or punctuation
 * block, it is replaced by the upper-case first letter of its first pinyin reading from pinyin4j.
 */
package com.bratevel.phone.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public final class PinyinInitials {
    public static String firstLetter(String text) {
        // Null, empty or whitespace-only input returns "".
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            text = text.trim();
        }
        if (text.length() == 0) {
            return "";
        }
        String title = text;
        char head = title.charAt(0);
        char headChar = head;
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock
                .of(headChar);
        boolean isChinese = false;
        // The punctuation and fullwidth blocks also go to the pinyin lookup, not only the
        // ideograph blocks.
        if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            isChinese = true;
        }
        if (isChinese) {
            HanyuPinyinOutputFormat toneFormat = new HanyuPinyinOutputFormat();
            toneFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(
                        title.charAt(0), toneFormat);
                // The default output carries a tone number and the case is set to upper, so "中"
                // gives ZHONG1 and then "Z". Other first characters come back unchanged, e.g.
                // "apple" gives "a".
                return pinyins[0].substring(0, 1);
            } catch (Exception e) {
                // If the lookup throws or returns no array, the exception is caught here and the
                // method falls through to return the character itself.
                e.printStackTrace();
            }
        }
        return String.valueOf(headChar);
    }
}
