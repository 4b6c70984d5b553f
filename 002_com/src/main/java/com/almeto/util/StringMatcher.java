/*
 * Classifies whole strings with two patterns: an email has exactly one @ with a dot after it and
 * no whitespace, and a mobile is an optional + followed by 11 to 15 digits. Null never matches.
 */
package com.almeto.util;

import java.util.regex.Pattern;

/**
 * Tells the kind of an identifier.
 */
public final class StringMatcher {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private static final Pattern MOBILE = Pattern.compile("\\+?[0-9]{11,15}");

    private StringMatcher() {
    }

    public static boolean isEmail(final String input) {
        return null != input && EMAIL.matcher(input).matches();
    }

    public static boolean isMobile(final String input) {
        return null != input && MOBILE.matcher(input).matches();
    }
}
