package com.norrano.elevator.jipush;

import java.util.regex.Pattern;

/**
 * Checks for push texts, tags and aliases.
 */
public class ExampleUtil {

    /** A tag or alias holds letters, digits, _ and Chinese characters only. */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_]+$");

    /**
     * @return true for null, an empty string or only blanks
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * @return true when s is a non-empty tag or alias made of the allowed characters
     */
    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }
}
