/*
 * Keeps one shared guard aspect instance, created when the class initializes, and aspectOf hands
 * it to the guarded classes. If creating it threw, the cause is kept and reported when the aspect
 * is asked for.
 */
package com.almeto.plug.oval;

import net.sf.oval.guard.GuardAspect;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

/**
 * Guard aspect with a single shared instance, used in place of
 * GuardAspect.aspectOf().
 * 
 */
@Aspect
public class DefaultGuardAspect extends GuardAspect {

	/**
	 * Set only when postClinit throws, and passed as the cause of the exception aspectOf raises.
	 */
	private static Throwable initFailureCause;
	public static DefaultGuardAspect ajc$perSingletonInstance;
	static {
		try {
			postClinit();
		} catch (Throwable cause) {
			initFailureCause = cause;
		}

	}

	public static DefaultGuardAspect aspectOf() {
		if (ajc$perSingletonInstance == null) {
			throw new org.aspectj.lang.NoAspectBoundException(
					"com_almeto_plug_oval_DefaultGuardAspect",
					initFailureCause);
		}
		return ajc$perSingletonInstance;
	}

	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}

	/**
	 * Creates the single instance.
	 */
	private static void postClinit() {
		ajc$perSingletonInstance = new DefaultGuardAspect();
	}
}
