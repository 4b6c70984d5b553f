/*
 * Puts the rejected client id into the message, as in "The client id v is invalid." after the
 * class prefix.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: no single user has the client id.
 */
public class _401ClientIdInvalidException extends AbstractException {

    public _401ClientIdInvalidException(final Class<?> clazz, final String clientId) {
        super(clazz, "The client id " + clientId + " is invalid.");
    }
}
