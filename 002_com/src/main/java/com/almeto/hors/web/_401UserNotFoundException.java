/*
 * Names the searched column and value, as in "No user has user_id = v." after the class prefix.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: no user matches.
 */
public class _401UserNotFoundException extends AbstractException {

    public _401UserNotFoundException(final Class<?> clazz, final String field, final String value) {
        super(clazz, "No user has " + field + " = " + value + ".");
    }
}
