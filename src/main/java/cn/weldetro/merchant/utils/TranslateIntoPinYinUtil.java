/*
 * Builds a pinyin string one char at a time with pinyin4j, using a lowercase, toneless output
 * format and keeping chars that have no pinyin as they are.
 */
package cn.weldetro.merchant.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调），其他字符原样保留，如 "北京" → "beijing"
 */
public class TranslateIntoPinYinUtil {

    public static String getPinYin(String src) {
        // The format is rebuilt on every call, and its settings decide the spelling of every
        // converted char.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String[] py = null;
            try {
                // pinyin4j gives null for chars with no reading, such as Latin letters or digits,
                // and these fall through to the char itself. A format error is only logged and
                // handled the same way.
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // 多音字取第一个读音
            sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
