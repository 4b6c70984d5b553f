/*
 * Wraps one column value, which may be null; isCorrect is true exactly when a value is held.
 */
package com.almeto.shared;

/**
 * One value of a record.
 */
public class Value {

    private final Object value;

    public Value(final Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * @return whether the value is present.
     */
    public boolean isCorrect() {
        return null != this.value;
    }
}
