/*
 * Turns Chinese text into lowercase pinyin initials using pinyin4j, with one output character for
 * each input char. Characters without a reading pass through unchanged, so the result is always
 * exactly as long as the input.
 */
package fenterio.cybercafe.function;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）
 */
public class PinyinUtils {

    /**
     * 每个汉字取拼音的首字母，其他字符原样保留，如 "北京市" 得 "bjs"
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder spell = new StringBuilder();
        // The format is rebuilt on every call. Lowercase output with no tone marks means the first
        // character of each reading is a plain letter.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // A null argument throws here at toCharArray.
        for (char c : chines.toCharArray()) {
            String[] pinyins = null;
            try {
                // For a char with no Chinese reading the helper gives null, and the char itself is
                // appended. For a char with several readings only the first reading is used.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            spell.append(pinyins != null && pinyins.length > 0 ? pinyins[0].charAt(0) : c);
        }
        return spell.toString();
    }
}
