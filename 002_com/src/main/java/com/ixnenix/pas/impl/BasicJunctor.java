/*
 * Adapts the BasicAuthenticator to the Vert.x AuthProvider interface. authenticate takes the token
 * from the credential object of authInfo and has it authorized. It then turns the returned record
 * into a BasicUser and reports either outcome through the handler. Every constructor and method
 * hands a closure over its arguments to the shared guard aspect, and the closure calls the
 * matching static body. Each junctor creates its own authenticator from the same options, which
 * buildUser also reads to find the user-id field.
 */
package com.ixnenix.pas.impl;

import com.almeto.elle.Record;
import com.almeto.est.Options;
import com.almeto.hors.AbstractException;
import com.almeto.hors.web._401AuthorizationFailureException;
import com.almeto.orb.Transferer;
import com.almeto.orb.impl.ObjectTransferer;
import com.almeto.plug.oval.DefaultGuardAspect;
import com.almeto.une.Instance;
import com.ixnenix.pas.Authenticator;
import com.ixnenix.pas.fixed.Keys;

import io.vertx.core.AsyncResult;
import io.vertx.core.Future;
import io.vertx.core.Handler;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.auth.AuthProvider;
import io.vertx.ext.auth.User;

import net.sf.oval.constraint.NotNull;
import net.sf.oval.guard.GuardAspect;
import net.sf.oval.guard.Guarded;
import net.sf.oval.guard.IsGuarded;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Junctor of Basic Security Service.
 * 
 * 
 */
@Guarded
public class BasicJunctor implements AuthProvider, IsGuarded {

	/**
	 * The options.
	 */
	@NotNull
	private transient Options options;

	/**
	 * The building authenticator.
	 */
	private transient Authenticator authenticator;

	/**
	 * The constructor of BasicJunctor.
	 * 
	 * @param options
	 *            the given initialization configuration.
	 */
	public BasicJunctor(final @NotNull Options options) {
		// The state order (this, options, join point) must match what BasicJunctorInitClosure
		// casts back.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, options);
		GuardAspect aspect = DefaultGuardAspect.aspectOf();
		Object[] state = new Object[3];
		state[0] = this;
		state[1] = options;
		state[2] = point;
		aspect.ajc$around$net_sf_oval_guard_GuardAspect$1$a0fed5bb(
				new BasicJunctorInitClosure(state), point);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see io.vertx.ext.auth.AuthProvider#authenticate(io.vertx.core.json.JsonObject, io.vertx.core.Handler)
	 */
	public void authenticate(final @NotNull JsonObject authInfo,
			final @NotNull Handler<AsyncResult<User>> handler) {

		// The handler is called from inside authenticateBody, so the aspect's return value is not
		// used.
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, authInfo, handler);
		GuardAspect aspect = DefaultGuardAspect.aspectOf();
		Object[] state = new Object[4];
		state[0] = this;
		state[1] = authInfo;
		state[2] = handler;
		state[3] = point;

		aspect.ajc$around$net_sf_oval_guard_GuardAspect$2$4332620a(
				new BasicJunctorAuthenticateClosure(state), point);

	}

	/**
	 * Build user from Record.
	 * 
	 * @param record
	 *            initial data.
	 * @return built User.
	 * @throws AbstractException
	 *             the predefined exception.
	 */
	private BasicUser buildUser(final Record record)
			throws AbstractException {

		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, record);
		GuardAspect aspect = DefaultGuardAspect.aspectOf();
		Object[] state = new Object[3];
		state[0] = this;
		state[1] = record;
		state[2] = point;

		return (BasicUser) aspect.ajc$around$net_sf_oval_guard_GuardAspect$2$4332620a(
				new BasicJunctorBuildUserClosure(state), point);
		
	}

	// ////////////////// Initializer /////////////////////////

	static final void initBody(
			final BasicJunctor ajc$this,
			final Options options, JoinPoint thisJoinPoint) {
		ajc$this.options = options;
		ajc$this.authenticator = new BasicAuthenticator(
				options);
	}

	// ////////////////// Working /////////////////////////

	static final void authenticateBody(
			final BasicJunctor ajc$this,
			final JsonObject authInfo,
			final Handler<AsyncResult<User>> handler, JoinPoint thisJoinPoint) {
		try {
			// Expects authInfo shaped like {"credential": {"token": "<Base64>"}}; the token goes
			// to authorize unchanged.
			Record record = ajc$this.authenticator
					.authorize(authInfo.getJsonObject(
							"credential").getString(
							"token"));
			// The handler hears of success only after both authorize and buildUser return without
			// throwing.
			handler.handle(Future.succeededFuture(ajc$this.buildUser(record)));
		} catch (AbstractException ex) {
			// Any AbstractException from authorize or buildUser becomes one failed result,
			// carrying the request-uri of authInfo and the cause's error message. Other exceptions
			// are not caught here.
			handler.handle(Future.failedFuture(new _401AuthorizationFailureException(ajc$this.getClass(),
					authInfo.getString("request-uri"),
					ex.getErrorMessage())));
		}
	}

	static final BasicUser buildUserBody(
			final BasicJunctor ajc$this, final Record record,
			JoinPoint thisJoinPoint) throws AbstractException {

		Transferer transferer = Instance.singleton(ObjectTransferer.class);
		JsonObject data = transferer.fromRecord(record);
		// Maps uniqueId to id and fills in the user id.
		if (data.containsKey("uniqueId")) {
			// Renames uniqueId to id and copies the user id from the field named by
			// secure.user.id. For example, with that option set to "username",
			// {"uniqueId":"u1","username":"bob"} becomes
			// {"id":"u1","username":"bob","user.id":"bob"}. Without uniqueId the data stays as
			// converted.
			data.put(Keys.ID, data.getString("uniqueId"));
			data.remove("uniqueId");
			data.put(Keys.USERID,
					data.getString(ajc$this.options.readOpts()
							.getString(Keys.Config.USERID)));
		}

		// The junctor itself is passed in, so the user keeps a reference to the provider that
		// built it.
		return new BasicUser(ajc$this, data);
	}

	/**
	 * Static descriptions of the constructor, authenticate and buildUser, set once in
	 * ajc$preClinit before any instance is made.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	static {
		ajc$preClinit();
	}

	private static final void ajc$preClinit() {
		Factory factory = new Factory("BasicJunctor.java",
				BasicJunctor.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1", "com.ixnenix.pas.impl.BasicJunctor", "com.almeto.est.Options", "options", ""), 44);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "authenticate", "com.ixnenix.pas.impl.BasicJunctor", "io.vertx.core.json.JsonObject:io.vertx.core.Handler", "authInfo:handler", "", "void"), 55);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "buildUser", "com.ixnenix.pas.impl.BasicJunctor", "com.almeto.elle.Record", "record", "com.almeto.hors.AbstractException", "com.ixnenix.pas.impl.BasicUser"), 73);
	}
}
