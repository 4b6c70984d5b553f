/*
 * Narrows AbstractLauncherException to bundle setup failures, adding nothing but the type.
 */
package com.almeto.hors;

/**
 * Failure of a bundle's setup.
 */
public abstract class AbstractOsgiException extends AbstractLauncherException {

    public AbstractOsgiException(final Class<?> clazz, final String message) {
        super(clazz, message);
    }
}
