package fenterio.cybercafe.utils;

import java.util.regex.Pattern;

/**
 * Phone number check and emoji filter for text sent to the server.
 */
public class RegexUtils {

    /**
     * The simple rule: 11 digits starting with 1.
     */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    /**
     * Emoji: characters outside the basic plane (surrogate pairs), the symbol and dingbat blocks,
     * and the joiner and variation selectors that glue emoji together.
     */
    private static final Pattern EMOJI = Pattern.compile(
            "[\\x{10000}-\\x{10FFFF}\\u2600-\\u27BF\\u2B00-\\u2BFF\\u200D\\uFE0E\\uFE0F\\u20E3]");

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    /**
     * Replaces each emoji in source with replacement; null stays null.
     */
    public static String filterEmoji(String source, String replacement) {
        if (source == null)
            return null;
        return EMOJI.matcher(source).replaceAll(replacement);
    }
}
