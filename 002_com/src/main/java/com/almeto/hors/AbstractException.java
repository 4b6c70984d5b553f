/*
 * Base checked exception whose message starts with the raising class's simple name in brackets;
 * getErrorMessage returns the whole message, prefix included.
 */
package com.almeto.hors;

/**
 * Root of the checked exceptions, each naming the class that raised it.
 */
public abstract class AbstractException extends Exception {

    public AbstractException(final Class<?> clazz, final String message) {
        super("[" + clazz.getSimpleName() + "] " + message);
    }

    /**
     * @return the message to hand to the caller.
     */
    public String getErrorMessage() {
        return this.getMessage();
    }
}
