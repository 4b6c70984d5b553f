/*
 * Runs buildAuthInfoBody with the authenticator, user id and join point from its state array, and
 * returns null since that body has no result.
 */
package com.ixnenix.pas.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BasicAuthenticatorBuildAuthInfoClosure extends
		AroundClosure {

	public BasicAuthenticatorBuildAuthInfoClosure(Object[] arguments) {
		super(arguments);
	}

	public Object run(Object[] arguments) {
		Object[] params = state;
		BasicAuthenticator.buildAuthInfoBody(
				(BasicAuthenticator) params[0], (String) params[1],
				(JoinPoint) params[2]);
		return null;
	}

}
