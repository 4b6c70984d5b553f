/*
 * Names the matched column and value, e.g. "More than one user has user_id = v.", as
 * BasicJunctorTest expects.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: several users match.
 */
public class _401DuplicatedUserFoundException extends AbstractException {

    public _401DuplicatedUserFoundException(final Class<?> clazz, final String field, final String value) {
        super(clazz, "More than one user has " + field + " = " + value + ".");
    }
}
