/*
 * Gives a fixed message; the token passed in is left out of it.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: the token is duplicated.
 */
public class _401TokenDuplicatedException extends AbstractException {

    public _401TokenDuplicatedException(final Class<?> clazz, final String token) {
        super(clazz, "The token is stored more than once.");
    }
}
