/*
 * Gives a fixed message stating the 32-character digest rule; the password argument is not written
 * into it.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: the password is plain text.
 */
public class _401PasswordPlainTextException extends AbstractException {

    public _401PasswordPlainTextException(final Class<?> clazz, final String password) {
        super(clazz, "The password is not a 32-character digest.");
    }
}
