/*
 * Converts Chinese text to pinyin with pinyin4j, using one shared lowercase, toneless format
 * configured once in the static block. Both public methods pass the string through toPinyin one
 * character at a time. For a character with several readings, they take the first one pinyin4j
 * lists.
 */
package net.telvonix.mdzhaj.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于联系人排序和检索
 */
public class FirstLetterUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 全拼，如 "张三" 得到 "zhangsan"；非汉字原样保留，null得到 ""
     */
    public static String getFullSpell(String chinese) {
        StringBuilder sb = new StringBuilder();
        if (chinese == null) {
            return "";
        }
        for (char c : chinese.toCharArray()) {
            String[] pinyin = toPinyin(c);
            // Characters without a reading, such as digits, are appended unchanged, e.g. "张3"
            // gives "zhang3".
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * 拼音首字母，如 "张三" 得到 "zs"；非汉字原样保留，null得到 ""
     */
    public static String getFirstSpell(String chinese) {
        StringBuilder sb = new StringBuilder();
        if (chinese == null) {
            return "";
        }
        for (char c : chinese.toCharArray()) {
            String[] pinyin = toPinyin(c);
            // Exactly one char is appended per input char, so output length equals input length,
            // e.g. "李A" gives "lA".
            sb.append(pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0 ? pinyin[0].charAt(0) : c);
        }
        return sb.toString();
    }

    private static String[] toPinyin(char c) {
        // ASCII characters skip the lookup and fall back to themselves in both callers.
        if (c < 0x80) {
            return null;
        }
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            return null;
        }
    }
}
