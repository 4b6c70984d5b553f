/*
 * Reports a missing or blank item by name, e.g. "[JObjectReqVikor] Missing or empty:
 * secure.identifier" from a key check.
 */
package com.almeto.hors.osgi;

import com.almeto.hors.AbstractOsgiException;

/**
 * A capability, resource or configuration key that the bundle needs is missing.
 */
public class ConfigMissingException extends AbstractOsgiException {

    public ConfigMissingException(final Class<?> clazz, final String missing) {
        super(clazz, "Missing or empty: " + missing);
    }
}
