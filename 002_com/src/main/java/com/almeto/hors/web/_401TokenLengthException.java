/*
 * Gives a fixed message stating the 64-character rule; the token argument is not included.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: the token has the wrong length.
 */
public class _401TokenLengthException extends AbstractException {

    public _401TokenLengthException(final Class<?> clazz, final String token) {
        super(clazz, "The token is not 64 characters long.");
    }
}
