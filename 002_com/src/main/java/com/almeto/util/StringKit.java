/*
 * isNil treats null, the empty string and strings made only of characters up to U+0020 as nil.
 */
package com.almeto.util;

/**
 * String helpers.
 */
public final class StringKit {

    private StringKit() {
    }

    /**
     * @return whether the input is null or blank.
     */
    public static boolean isNil(final String input) {
        return null == input || input.trim().isEmpty();
    }
}
