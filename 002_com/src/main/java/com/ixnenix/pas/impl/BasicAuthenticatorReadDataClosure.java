/*
 * Runs readDataBody with the authenticator, field name, value and join point from its state array,
 * and returns the single Record it finds.
 */
package com.ixnenix.pas.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BasicAuthenticatorReadDataClosure extends
		AroundClosure {

	public BasicAuthenticatorReadDataClosure(Object[] arguments) {
		super(arguments);
	}

	public Object run(Object[] arguments) throws Throwable {
		Object[] params = state;
		return BasicAuthenticator.readDataBody(
				(BasicAuthenticator) params[0], (String) params[1],
				(String) params[2], (JoinPoint) params[3]);
	}

}
