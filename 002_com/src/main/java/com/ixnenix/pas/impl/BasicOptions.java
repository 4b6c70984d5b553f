/*
 * Wraps launcher properties as options whose JSON config is verified against a fixed list of keys
 * at construction. A failed check is stored, not thrown, so callers learn of it through getError,
 * which stays null when verification passes.
 */
package com.ixnenix.pas.impl;

import com.almeto.hors.AbstractLauncherException;
import com.almeto.hors.AbstractOsgiException;
import com.almeto.riz.Vikor;
import com.almeto.riz.impl.JObjectReqVikor;
import com.almeto.une.Instance;
import com.ixnenix.fantasm.AbstractOptions;

import io.vertx.core.json.JsonObject;

import java.util.Properties;

public class BasicOptions extends AbstractOptions {

    /**
     * Instance initializers run after super(prop) returns and before the constructor body, so
     * config is set before ensureConfig reads it.
     */
    private transient final JsonObject config = this.getConfig();
    private transient AbstractOsgiException error;

    public BasicOptions(final Properties prop) {
        super(prop);
        this.ensureConfig();
    }

    private void ensureConfig() {
        try {
            final Vikor<JsonObject> vikor = Instance.singleton(JObjectReqVikor.class);
            vikor.verify(this.config, "secure.mode", "secure.identifier",
                    "secure.user.id", "secure.email", "secure.mobile",
                    "secure.password", "login.script", "login.uri");
        } catch (AbstractOsgiException ex) {
            this.error = ex;
        }
    }

    @Override
    public JsonObject readOpts() {
        // Returned even when verification failed.
        return this.config;
    }

    @Override
    public AbstractLauncherException getError() {
        return this.error;
    }

}
