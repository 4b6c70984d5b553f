/*
 * Authenticates a request by the token inside its credential JSON and answers through a Vert.x
 * handler. authenticate passes the token to an OAuthAuthenticator built from the same Options, and
 * buildUser turns the returned Record into the principal of a BasicUser. Every AbstractException
 * from the authenticator becomes a failed result holding a _401AuthorizationFailureException, so
 * callers always see that one failure type. The handler is called before authenticate returns, and
 * Requests.authenticate and Launcher both depend on that.
 */
package com.ixnenix.pas.impl;

import com.almeto.elle.Record;
import com.almeto.est.Options;
import com.almeto.hors.AbstractException;
import com.almeto.hors.web._401AuthorizationFailureException;
import com.almeto.orb.Transferer;
import com.almeto.orb.impl.ObjectTransferer;
import com.almeto.une.Instance;
import com.ixnenix.pas.Authenticator;
import com.ixnenix.pas.fixed.Keys;

import io.vertx.core.AsyncResult;
import io.vertx.core.Future;
import io.vertx.core.Handler;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.auth.AuthProvider;
import io.vertx.ext.auth.User;

/**
 * OAuth认证服务：以令牌认证请求并构造用户
 */
public class OAuthJunctor implements AuthProvider {

    /**
     * Kept for buildUser, which reads from it the name of the column that supplies the user id.
     */
    private final transient Options options;

    private final transient Authenticator authenticator;

    public OAuthJunctor(final Options options) {
        this.options = options;
        this.authenticator = new OAuthAuthenticator(options);
    }

    @Override
    public void authenticate(final JsonObject authInfo, final Handler<AsyncResult<User>> handler) {
        try {
            final Record record = this.authenticator.authorize(
                    authInfo.getJsonObject("credential").getString("token"));
            handler.handle(Future.succeededFuture(this.buildUser(record)));
        } catch (final AbstractException ex) {
            // The message nests both class prefixes, e.g. "[OAuthJunctor] 401 Unauthorized
            // /launcher: [OAuthAuthenticator] The token is invalid." as LauncherTest expects.
            handler.handle(Future.failedFuture(new _401AuthorizationFailureException(this.getClass(),
                    authInfo.getString("request-uri"), ex.getErrorMessage())));
        }
    }

    /**
     * 构造用户：uniqueId改为id，并填入user.id
     *
     * @param record 用户记录
     * @return BasicUser 认证用户
     */
    private BasicUser buildUser(final Record record) {
        final Transferer transferer = Instance.singleton(ObjectTransferer.class);
        final JsonObject data = transferer.fromRecord(record);
        if (data.containsKey("uniqueId")) {
            // The rename happens only when the record has uniqueId, and the user id is copied from
            // whichever column the configured Keys.Config.USERID value names.
            data.put(Keys.ID, data.getString("uniqueId"));
            data.remove("uniqueId");
            data.put(Keys.USERID, data.getString(this.options.readOpts().getString(Keys.Config.USERID)));
        }
        return new BasicUser(this, data);
    }
}
