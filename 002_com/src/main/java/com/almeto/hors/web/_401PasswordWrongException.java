/*
 * Gives a fixed message; the password argument never appears in the text.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: the password does not match.
 */
public class _401PasswordWrongException extends AbstractException {

    public _401PasswordWrongException(final Class<?> clazz, final String password) {
        super(clazz, "The password is wrong.");
    }
}
