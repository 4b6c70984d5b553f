/*
 * Vert.x user whose principal is the JSON built from a user record; it grants no permission.
 */
package com.ixnenix.pas.impl;

import io.vertx.core.AsyncResult;
import io.vertx.core.Future;
import io.vertx.core.Handler;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.auth.AbstractUser;
import io.vertx.ext.auth.AuthProvider;

/**
 * Authenticated user whose principal is its record.
 */
public class BasicUser extends AbstractUser {

    private transient AuthProvider provider;

    private final transient JsonObject data;

    public BasicUser(final AuthProvider provider, final JsonObject data) {
        this.provider = provider;
        this.data = data;
    }

    @Override
    public JsonObject principal() {
        // Returns the very object given to the constructor, so edits made by a caller change this
        // user's principal.
        return this.data;
    }

    @Override
    public void setAuthProvider(final AuthProvider provider) {
        this.provider = provider;
    }

    @Override
    protected void doIsPermitted(final String permission,
            final Handler<AsyncResult<Boolean>> handler) {
        // No permissions are kept.
        handler.handle(Future.succeededFuture(false));
    }
}
