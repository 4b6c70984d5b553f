/*
 * Follows the same fixed-message pattern, so the token argument is left out.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: the token is unknown or another client's.
 */
public class _401TokenInvalidException extends AbstractException {

    public _401TokenInvalidException(final Class<?> clazz, final String token) {
        super(clazz, "The token is invalid.");
    }
}
