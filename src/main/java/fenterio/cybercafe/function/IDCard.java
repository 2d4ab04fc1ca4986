/*
 * Checks a Chinese resident ID number in one of two forms. A 15-digit number is checked only for a
 * valid birth date in the 1900s. An 18-digit number must also carry the right final check
 * character, found by weighting the first 17 digits. Both forms reject birth dates that are
 * impossible or later than today.
 */
package fenterio.cybercafe.function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验：18 位（出生日期 yyyyMMdd，末位为按 GB 11643 计算的校验码，X 不分大小写）或 15 位（出生日期 yyMMdd）
 */
public class IDCard {
    /**
     * One weight for each of the first 17 digits, used in order.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11 to give the expected last character.
     */
    private static final String CHECK_CODES = "10X98765432";

    public boolean verify(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Upper-cased so a trailing lowercase x matches the X in the pattern and in CHECK_CODES.
        String id = idCard.trim().toUpperCase(Locale.CHINA);
        if (id.matches("\\d{15}")) {
            // Positions 6 to 11 hold yyMMdd, so "19" is put in front; for example 850101 becomes
            // 19850101.
            return isBirthday("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]") || !isBirthday(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 189 gives 189 % 11 = 2, so the last character must be
        // 'X'.
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    //yyyyMMdd 是否为不晚于今天的真实日期
    private boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as the 31st of February instead of rolling them
        // into the next month.
        format.setLenient(false);
        try {
            return !format.parse(yyyyMMdd).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
