package com.almeto.est;

import com.almeto.hors.AbstractLauncherException;

import io.vertx.core.json.JsonObject;

/**
 * Configuration of a provider.
 */
public interface Options {

    /**
     * @return the configuration values.
     */
    JsonObject readOpts();

    /**
     * @return the error found while checking the configuration, or null.
     */
    AbstractLauncherException getError();
}
