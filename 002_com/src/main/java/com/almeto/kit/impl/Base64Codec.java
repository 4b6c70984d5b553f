/*
 * Decodes standard Base64 into bytes and reads them as UTF-8; malformed input makes the decoder
 * throw IllegalArgumentException.
 */
package com.almeto.kit.impl;

import com.almeto.kit.Codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes Base64 into UTF-8 text.
 */
public class Base64Codec implements Codec {

    @Override
    public String decode(final String input) {
        return new String(Base64.getDecoder().decode(input), StandardCharsets.UTF_8);
    }
}
