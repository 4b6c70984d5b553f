/*
 * Checks a Basic credential against a user repository. authorize decodes the Base64 token into a
 * user id and a 32-character password. login then picks the repository field to match the id
 * against, and readData queries for exactly one record, whose stored password must equal the given
 * one byte for byte. Each method hands a closure over its arguments to the shared guard aspect,
 * and the closure's run calls the matching static body. The fields identifier, fId and fPassword
 * are written by buildAuthInfo on every login and read afterwards by readData and loginBody.
 */
package com.ixnenix.pas.impl;

import com.almeto.elle.Record;
import com.almeto.est.Options;
import com.almeto.hors.AbstractException;
import com.almeto.hors.web._401CredentialInvalidException;
import com.almeto.hors.web._401DuplicatedUserFoundException;
import com.almeto.hors.web._401PasswordPlainTextException;
import com.almeto.hors.web._401PasswordWrongException;
import com.almeto.hors.web._401UserNotFoundException;
import com.almeto.kit.Codec;
import com.almeto.kit.impl.Base64Codec;
import com.almeto.plug.oval.DefaultGuardAspect;
import com.almeto.shared.Value;
import com.almeto.sol.impl.CommonQuerier;
import com.almeto.une.Instance;
import com.almeto.util.StringKit;
import com.almeto.util.StringMatcher;
import com.ixnenix.pas.Authenticator;
import com.ixnenix.pas.fixed.Keys;

import io.vertx.core.json.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import net.sf.oval.constraint.NotBlank;
import net.sf.oval.constraint.NotEmpty;
import net.sf.oval.constraint.NotNull;
import net.sf.oval.guard.GuardAspect;
import net.sf.oval.guard.Guarded;
import net.sf.oval.guard.IsGuarded;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * It defines each Authentication authority and the process is divided into two
 * steps: getting authentication from user repository and verifying whether this
 * is correct.
 * 
 * 
 */
@Guarded
public class BasicAuthenticator implements Authenticator, IsGuarded {

	/** Options to read the configuration. */
	@NotNull
	private transient Options options;

	/** Querier to query data. */
	@NotNull
	private transient CommonQuerier querier;

	/**
	 * Identifier of Domain Name
	 */
	private transient String identifier;

	/**
	 * Field to assign.
	 */
	private transient String fId;
	/**
	 * Name of the record field that holds the stored password; buildAuthInfo reads it from the
	 * secure.password option and loginBody uses it.
	 */
	private transient String fPassword;

	/**
	 * Construct an instance of BasicAuthenticator with Options
	 * 
	 * @param options
	 *            configuration
	 */
	public BasicAuthenticator(final @NotNull Options options) {
		// The state array order (this, options, join point) is what BasicAuthenticatorInitClosure
		// casts back, so the two must change together.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, options);
		GuardAspect aspect = DefaultGuardAspect.aspectOf();
		Object[] state = new Object[3];
		state[0] = this;
		state[1] = options;
		state[2] = point;
		aspect.ajc$around$net_sf_oval_guard_GuardAspect$1$a0fed5bb(
				new BasicAuthenticatorInitClosure(state), point);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixnenix.pas.Authenticator#authorize(java.lang.String)
	 */
	public Record authorize(final @NotNull @NotEmpty @NotBlank String token)
			throws AbstractException {
		// authorizeBody runs through the closure, and its Record comes back from the aspect as
		// Object, hence the cast.
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, token);
		GuardAspect aspect = DefaultGuardAspect.aspectOf();
		Object[] state = new Object[3];
		state[0] = this;
		state[1] = token;
		state[2] = point;

		return (Record) aspect.ajc$around$net_sf_oval_guard_GuardAspect$2$4332620a(
				new BasicAuthenticatorAuthorizeClosure(state), point);
		
	}

	/**
	 * Log in and get information (JsonData).
	 * 
	 * @param identifier
	 *            User-Id, Email, Mobile
	 * @param password
	 *            the password
	 * @return encapsulating model that contains data from Repository.
	 * @throws AbstractException
	 */
	private Record login(
			final @NotNull @NotEmpty @NotBlank String identifier,
			final @NotNull @NotEmpty @NotBlank String password)
			throws AbstractException {

		// Four slots here because login has two arguments; BasicAuthenticatorLoginClosure expects
		// the join point last, at index 3.
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, identifier, password);
		GuardAspect aspect = DefaultGuardAspect.aspectOf();
		Object[] state = new Object[4];
		state[0] = this;
		state[1] = identifier;
		state[2] = password;
		state[3] = point;

		return (Record) aspect.ajc$around$net_sf_oval_guard_GuardAspect$2$4332620a(
				new BasicAuthenticatorLoginClosure(state), point);

	}

	/**
	 * Read data from any valid Identifier, which is configured in option.
	 * 
	 * @param field
	 *            the specific field.
	 * @param value
	 *            the get value.
	 * @throws AbstractException
	 *             when the user is not found or found more than once.
	 * @return the Record that is figured out by option setting.
	 */
	private Record readData(final String field, final String value)
			throws AbstractException {

		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, field, value);
		GuardAspect aspect = DefaultGuardAspect.aspectOf();
		Object[] state = new Object[4];
		state[0] = this;
		state[1] = field;
		state[2] = value;
		state[3] = point;

		return (Record) aspect.ajc$around$net_sf_oval_guard_GuardAspect$2$4332620a(
				new BasicAuthenticatorReadDataClosure(state), point);

	}

	/**
	 * Extract the Base64 token "${USER_ID}:${PASSWORD}" into json data.
	 * 
	 * @param token
	 *            received header.
	 * @throws AbstractException
	 *             the predefined exception.
	 * @return {json data}
	 */
	private JsonObject extractToken(final String token)
			throws AbstractException {

		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, token);
		GuardAspect aspect = DefaultGuardAspect.aspectOf();
		Object[] state = new Object[3];
		state[0] = this;
		state[1] = token;
		state[2] = point;

		return (JsonObject) aspect.ajc$around$net_sf_oval_guard_GuardAspect$2$4332620a(
				new BasicAuthenticatorExtractTokenClosure(state), point);

	}

	/**
	 * Build AuthInfo via options: identifier, fId and fPassword.
	 * 
	 * @param userId
	 *            the User-Id, could be email or mobile.
	 */
	private void buildAuthInfo(final String userId) {

		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, userId);
		GuardAspect aspect = DefaultGuardAspect.aspectOf();
		Object[] state = new Object[3];
		state[0] = this;
		state[1] = userId;
		state[2] = point;

		aspect.ajc$around$net_sf_oval_guard_GuardAspect$2$4332620a(
				new BasicAuthenticatorBuildAuthInfoClosure(state), point);

	}

	static final void initBody(
			final BasicAuthenticator ajc$this,
			final Options options, JoinPoint thisJoinPoint) {
		// The querier is taken from Instance.singleton rather than passed in; options is kept for
		// buildAuthInfo to read on each login.
		ajc$this.querier = Instance.singleton(CommonQuerier.class);
		ajc$this.options = options;
	}

	static final Record authorizeBody(
			final BasicAuthenticator ajc$this,
			final String token, JoinPoint thisJoinPoint) throws AbstractException {

		// extractToken throws before this point on a malformed credential, so data always holds
		// both USERID and PASSWORD here.
		JsonObject data = ajc$this.extractToken(token);
		String identifier = data.getString(Keys.USERID);
		String password = data.getString(Keys.PASSWORD);
		return ajc$this.login(identifier, password);
	}

	static final Record loginBody(
			final BasicAuthenticator ajc$this,
			final String identifier, final String password,
			JoinPoint thisJoinPoint) throws AbstractException {
		// Builds auth info via options.
		ajc$this.buildAuthInfo(identifier);
		// buildAuthInfo must run first, because it sets fId, identifier and fPassword, which
		// readData and the password lookup below depend on.
		Record record = ajc$this.readData(ajc$this.fId,
				identifier);

		Value stored = record.get(ajc$this.fPassword);
		// Fails when the record has no password field, when Value.isCorrect rejects the stored
		// value, or when the UTF-8 bytes differ. For example, a stored value equal to the 32
		// characters sent passes and any other string fails. The sent digest is compared as it is,
		// with no hashing here.
		if (null == stored || !stored.isCorrect()
				|| !MessageDigest.isEqual(
						stored.getValue().toString().getBytes(StandardCharsets.UTF_8),
						password.getBytes(StandardCharsets.UTF_8))) {
			throw new _401PasswordWrongException(ajc$this.getClass(), password);
		}
		return record;
	}

	static final Record readDataBody(final BasicAuthenticator ajc$this,
			final String field, final String value, JoinPoint thisJoinPoint)
			throws AbstractException {
		// Looks up records in the repository named by identifier whose field equals value; the
		// single value is passed as a one-element array.
		List<Record> records = ajc$this.querier.queryMuster(
				ajc$this.identifier, field, new String[] { value });
		// Exactly one match is required. Two or more raise the duplicated-user error and none
		// raises user-not-found, so records.get(0) below cannot fail.
		if (1 < records.size()) {
			throw new _401DuplicatedUserFoundException(ajc$this.getClass(),
					field, value);
		} else if (records.size() < 1) {
			throw new _401UserNotFoundException(ajc$this.getClass(), field,
					value);
		}

		return records.get(0);
	}

	static final JsonObject extractTokenBody(
			final BasicAuthenticator ajc$this, final String token,
			JoinPoint thisJoinPoint) throws AbstractException {
		Codec coder = Instance.singleton(Base64Codec.class);
		// The decoded text is split on every colon, and String.split drops trailing empty parts.
		// For example, "bob:" plus 32 characters gives 2 parts, "bob:" gives 1 and "a:b:c" gives
		// 3. Only 2 passes, so a password cannot contain a colon.
		String[] credential = coder.decode(token).split(":");
		// The checks run in order: part count, then an id or password that StringKit.isNil
		// rejects, then length. A 31- or 33-character password fails only the last check, with the
		// plain-text exception.
		if (2 != credential.length) {
			throw new _401CredentialInvalidException(ajc$this.getClass(), token);
		} else if (StringKit.isNil(credential[0])
				|| StringKit.isNil(credential[1])) {
			// Id and password cannot be null.
			throw new _401CredentialInvalidException(ajc$this.getClass(), token);
		} else if (32 != credential[1].length()) {
			// The password must be a 32-character digest, not plain text.
			throw new _401PasswordPlainTextException(ajc$this.getClass(),
					credential[1]);
		}
		JsonObject data = new JsonObject();
		data.put(Keys.USERID, credential[0]);
		data.put(Keys.PASSWORD, credential[1]);
		return data;
	}

	static final void buildAuthInfoBody(
			final BasicAuthenticator ajc$this, final String userId,
			JoinPoint thisJoinPoint) {
		// readOpts is called on every login, and the three fields are overwritten each time rather
		// than set once at construction.
		JsonObject opts = ajc$this.options.readOpts();
		ajc$this.identifier = opts.getString(Keys.Config.IDENTIFIER);
		ajc$this.fPassword = opts.getString(Keys.Config.PASSWORD);
		// Reset first so a field name chosen for an earlier user cannot carry over.
		ajc$this.fId = null;
		// Picks the lookup field by the shape of the id: an email uses secure.email, a mobile
		// number uses secure.mobile, anything else uses secure.user.id. For example, "bob" matches
		// neither and is looked up under the field named by secure.user.id.
		if (StringMatcher.isEmail(userId)) {
			ajc$this.fId = opts.getString(Keys.Config.EMAIL);
		} else if (StringMatcher.isMobile(userId)) {
			ajc$this.fId = opts.getString(Keys.Config.MOBILE);
		}
		// Also covers an email or mobile id whose option is absent: getString then returns null,
		// so the user-id field is used instead.
		if (null == ajc$this.fId) {
			ajc$this.fId = opts.getString(Keys.Config.USERID);
		}
	}

	/**
	 * Static descriptions of the constructor and each guarded method, built once in ajc$preClinit
	 * and passed to Factory.makeJP on every call. tjp_0 is the constructor; tjp_1 to tjp_5 are
	 * authorize, login, readData, extractToken and buildAuthInfo.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	static {
		// Must run before any constructor call, since the join points need these static parts to
		// be set.
		ajc$preClinit();
	}

	private static final void ajc$preClinit() {
		Factory factory = new Factory("BasicAuthenticator.java",
				BasicAuthenticator.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1", "com.ixnenix.pas.impl.BasicAuthenticator", "com.almeto.est.Options", "options", ""), 62);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "authorize", "com.ixnenix.pas.impl.BasicAuthenticator", "java.lang.String", "token", "com.almeto.hors.AbstractException", "com.almeto.elle.Record"), 71);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "login", "com.ixnenix.pas.impl.BasicAuthenticator", "java.lang.String:java.lang.String", "identifier:password", "com.almeto.hors.AbstractException", "com.almeto.elle.Record"), 84);
		ajc$tjp_3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "readData", "com.ixnenix.pas.impl.BasicAuthenticator", "java.lang.String:java.lang.String", "field:value", "com.almeto.hors.AbstractException", "com.almeto.elle.Record"), 100);
		ajc$tjp_4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "extractToken", "com.ixnenix.pas.impl.BasicAuthenticator", "java.lang.String", "token", "com.almeto.hors.AbstractException", "io.vertx.core.json.JsonObject"), 113);
		ajc$tjp_5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "buildAuthInfo", "com.ixnenix.pas.impl.BasicAuthenticator", "java.lang.String", "userId", "", "void"), 138);
	}

}
