/*
 * Reports only the expiry time it is given; the token argument stays out of the message.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: the token has expired.
 */
public class _401TokenExpiredException extends AbstractException {

    public _401TokenExpiredException(final Class<?> clazz, final String token, final String expiredAt) {
        super(clazz, "The token expired at " + expiredAt + ".");
    }
}
