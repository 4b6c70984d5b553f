/*
 * Contract for checking that an input carries every named key, failing otherwise.
 */
package com.almeto.riz;

import com.almeto.hors.AbstractOsgiException;

/**
 * Verifies that an input holds the required keys.
 *
 * @param <T> the type of the input.
 */
public interface Vikor<T> {

    void verify(T input, String... keys) throws AbstractOsgiException;
}
