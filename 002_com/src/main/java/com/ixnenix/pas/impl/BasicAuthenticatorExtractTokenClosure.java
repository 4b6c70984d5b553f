/*
 * Runs extractTokenBody on the authenticator and token held in its state array, ignoring run's own
 * argument, and returns the resulting JsonObject.
 */
package com.ixnenix.pas.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BasicAuthenticatorExtractTokenClosure extends
		AroundClosure {

	public BasicAuthenticatorExtractTokenClosure(
			Object[] arguments) {
		super(arguments);
	}

	public Object run(Object[] arguments) throws Throwable {
		Object[] params = state;
		return BasicAuthenticator.extractTokenBody(
				(BasicAuthenticator) params[0], (String) params[1],
				(JoinPoint) params[2]);
	}

}
