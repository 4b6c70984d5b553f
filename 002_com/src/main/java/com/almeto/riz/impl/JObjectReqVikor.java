/*
 * Checks the named keys in order and throws ConfigMissingException for the first one whose string
 * value is null, empty or only whitespace; with no keys, nothing is checked.
 */
package com.almeto.riz.impl;

import com.almeto.hors.AbstractOsgiException;
import com.almeto.hors.osgi.ConfigMissingException;
import com.almeto.riz.Vikor;
import com.almeto.util.StringKit;

import io.vertx.core.json.JsonObject;

/**
 * Requires each key to be present and not empty.
 */
public class JObjectReqVikor implements Vikor<JsonObject> {

    @Override
    public void verify(final JsonObject input, final String... keys)
            throws AbstractOsgiException {
        for (final String key : keys) {
            if (StringKit.isNil(input.getString(key))) {
                throw new ConfigMissingException(this.getClass(), key);
            }
        }
    }
}
