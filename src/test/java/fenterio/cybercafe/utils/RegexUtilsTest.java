/*
 * Checks the mobile rule (eleven digits starting with 1) and that filterEmoji swaps emoji for the
 * given replacement while keeping Chinese, Latin, digits and spaces.
 */
package fenterio.cybercafe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone rule of binding and exchange forms, and the emoji filter on third-party nicknames. */
public class RegexUtilsTest {

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(RegexUtils.isMobileSimple("13812345678"));
        assertFalse(RegexUtils.isMobileSimple("23812345678"));
        assertFalse(RegexUtils.isMobileSimple("1381234567"));
        assertFalse(RegexUtils.isMobileSimple("138123456789"));
        assertFalse(RegexUtils.isMobileSimple("1381234567a"));
        // A third-party id such as a WeChat openid is not a phone number.
        assertFalse(RegexUtils.isMobileSimple("wx_openid"));
    }

    @Test
    public void emojiAreReplacedAndOtherTextKept() {
        assertEquals("玩家A1", RegexUtils.filterEmoji("玩\uD83D\uDE00家A\u26BD1\u2764\uFE0F", ""));
        assertEquals("a*b", RegexUtils.filterEmoji("a\uD83C\uDFAEb", "*"));
        assertEquals("普通昵称 ok", RegexUtils.filterEmoji("普通昵称 ok", ""));
    }
}
