/*
 * Runs authenticateBody with the junctor, authInfo, handler and join point held in its state
 * array, ignoring run's own argument. Returns null since results go to the handler.
 */
package com.ixnenix.pas.impl;

import io.vertx.core.Handler;
import io.vertx.core.json.JsonObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BasicJunctorAuthenticateClosure extends
		AroundClosure {

	public BasicJunctorAuthenticateClosure(Object[] arguments) {
		super(arguments);
	}

	public Object run(Object[] arguments) {
		Object[] params = state;
		BasicJunctor.authenticateBody(
				(BasicJunctor) params[0], (JsonObject) params[1],
				(Handler) params[2], (JoinPoint) params[3]);
		return null;
	}

}
