/*
 * Wraps another failure's message with the request URI, giving "[Class] 401 Unauthorized /api:
 * inner message", which Requests.assertFailures checks.
 */
package com.almeto.hors.web;

import com.almeto.hors.AbstractException;

/**
 * 401: the request is not authorized.
 */
public class _401AuthorizationFailureException extends AbstractException {

    public _401AuthorizationFailureException(final Class<?> clazz, final String uri, final String message) {
        super(clazz, "401 Unauthorized " + uri + ": " + message);
    }
}
