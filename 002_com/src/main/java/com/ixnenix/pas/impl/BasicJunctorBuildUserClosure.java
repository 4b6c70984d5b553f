/*
 * Runs buildUserBody with the junctor, record and join point from its state array, and returns the
 * BasicUser it builds.
 */
package com.ixnenix.pas.impl;

import com.almeto.elle.Record;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BasicJunctorBuildUserClosure extends
		AroundClosure {

	public BasicJunctorBuildUserClosure(Object[] arguments) {
		super(arguments);
	}

	public Object run(Object[] arguments) throws Throwable {
		Object[] params = state;
		return BasicJunctor.buildUserBody((BasicJunctor) params[0],
				(Record) params[1], (JoinPoint) params[2]);
	}

}
