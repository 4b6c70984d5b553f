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
            final Object value = input.getValue(key);
            if (null == value || StringKit.isNil(value.toString())) {
                throw new ConfigMissingException(this.getClass(), key);
            }
        }
    }
}
