/*
 * Gives a fixed message; the credential argument is accepted but never written into the text.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: the credential is malformed.
 */
public class _401CredentialInvalidException extends AbstractException {

    public _401CredentialInvalidException(final Class<?> clazz, final String credential) {
        super(clazz, "The credential is not \"<id>:<secret>\".");
    }
}
