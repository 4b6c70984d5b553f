/*
 * Holds the OAuth configuration read from properties and checks it once, in the constructor, for
 * six required keys. A missing or blank key does not throw; the exception is kept for getError, so
 * the caller must ask for it after construction.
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

/**
 * OAuth认证的配置：用户表与令牌表
 */
public class OAuthOptions extends AbstractOptions {

    private transient AbstractOsgiException error;

    public OAuthOptions(final Properties prop) {
        super(prop);
        // A failed key check is kept for getError, as BasicOptions does.
        try {
            final Vikor<JsonObject> vikor = Instance.singleton(JObjectReqVikor.class);
            // Keys are checked in this order, so only the first missing one is reported.
            vikor.verify(this.getConfig(), "secure.mode", "secure.identifier", "secure.user.id",
                    "secure.ot.identifier", "secure.ot.expired", "secure.ot.token");
        } catch (final AbstractOsgiException ex) {
            this.error = ex;
        }
    }

    @Override
    public JsonObject readOpts() {
        return this.getConfig();
    }

    @Override
    public AbstractLauncherException getError() {
        // Null when every key was present.
        return this.error;
    }
}
