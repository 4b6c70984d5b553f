/*
 * Marks failures raised while a module starts; it only passes class and message up.
 */
package com.almeto.hors;

/**
 * Failure while starting a module.
 */
public abstract class AbstractLauncherException extends AbstractException {

    public AbstractLauncherException(final Class<?> clazz, final String message) {
        super(clazz, message);
    }
}
