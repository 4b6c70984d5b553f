/*
 * Contract for turning one encoded string into its decoded text.
 */
package com.almeto.kit;

/**
 * Decodes text.
 */
public interface Codec {

    String decode(String input);
}
