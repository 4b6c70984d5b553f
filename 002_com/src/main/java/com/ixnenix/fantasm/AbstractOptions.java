/*
 * Copies every property name, defaults included, into a JsonObject as string values. getConfig
 * returns that same object, not a copy, so a change made through it is seen by every reader.
 */
package com.ixnenix.fantasm;

import com.almeto.est.Options;

import io.vertx.core.json.JsonObject;

import java.util.Properties;

/**
 * Options read from properties.
 */
public abstract class AbstractOptions implements Options {

    private final transient JsonObject config = new JsonObject();

    public AbstractOptions(final Properties prop) {
        for (final String key : prop.stringPropertyNames()) {
            this.config.put(key, prop.getProperty(key));
        }
    }

    /**
     * @return the properties as JSON.
     */
    public JsonObject getConfig() {
        return this.config;
    }
}
