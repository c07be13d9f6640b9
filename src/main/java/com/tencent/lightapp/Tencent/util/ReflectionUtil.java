package com.tencent.lightapp.Tencent.util;

/**
 * Calls optional methods by name; a method the target does not have is skipped.
 */
public class ReflectionUtil {

	/**
	 * Returns the method's result, or null when it is missing or fails.
	 */
	public static Object invokeMethod(Object target, String name, Class<?>[] paramTypes, Object... args) {
		// getMethod finds only public methods; an exception thrown inside the method also gives
		// null, as does a method that returns null.
		try {
			return target.getClass().getMethod(name, paramTypes).invoke(target, args);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
