/*
 * Holds this, the token and the join point in its state array, ignoring run's own argument, and
 * calls authorizeBody with them to return its Record.
 */
package com.ixnenix.pas.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BasicAuthenticatorAuthorizeClosure extends
		AroundClosure {

	public BasicAuthenticatorAuthorizeClosure(Object[] arguments) {
		super(arguments);
	}

	public Object run(Object[] arguments) throws Throwable {
		Object[] params = state;
		return BasicAuthenticator.authorizeBody((BasicAuthenticator) params[0],
				(String) params[1], (JoinPoint) params[2]);
	}

}
