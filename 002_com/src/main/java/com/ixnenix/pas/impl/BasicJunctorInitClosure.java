/*
 * Runs initBody with the junctor, options and join point from its state array, so both fields are
 * set inside the guard.
 */
package com.ixnenix.pas.impl;

import com.almeto.est.Options;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BasicJunctorInitClosure extends AroundClosure {

	public BasicJunctorInitClosure(Object[] arguments) {
		super(arguments);
	}

	public Object run(Object[] arguments) {
		Object[] params = state;
		BasicJunctor.initBody((BasicJunctor) params[0],
				(Options) params[1], (JoinPoint) params[2]);
		return null;
	}

}
