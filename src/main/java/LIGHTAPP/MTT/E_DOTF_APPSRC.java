/*
 * Defines three shared instances that name an app's source type, each pairing a code with its
 * constant name. The constructor registers each instance in the __values array, and the two
 * convert methods search it by code or by name. value() and toString() return the stored code and
 * name.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_DOTF_APPSRC implements Serializable
{
	// WebApp
	public final static int _EDA_WEBAPP = 0;
	// LightApp
	public final static int _EDA_LIGHTAPP = 1;
	// SimpleApk
	public final static int _EDA_SIMPLEAPK = 2;
	
	private String __T = new String();
	private int __value;
	/**
	 * This must come before the instances, because static initializers run in order and the
	 * constructor writes into it. Its size of 3 matches the three instances.
	 */
	private static E_DOTF_APPSRC[] __values = new E_DOTF_APPSRC[3];
	/**
	 * Here the slot index and the code coincide (0, 1, 2), unlike in types whose codes start at
	 * -1.
	 */
	public static final E_DOTF_APPSRC EDA_WEBAPP = new E_DOTF_APPSRC(0,
			_EDA_WEBAPP, "EDA_WEBAPP");
	public static final E_DOTF_APPSRC EDA_LIGHTAPP = new E_DOTF_APPSRC(1,
			_EDA_LIGHTAPP, "EDA_LIGHTAPP");
	public static final E_DOTF_APPSRC EDA_SIMPLEAPK = new E_DOTF_APPSRC(2,
			_EDA_SIMPLEAPK, "EDA_SIMPLEAPK");

	/**
	 * Returns null when no code matches, after an AssertionError is raised if assertions are
	 * enabled. convert(1) returns EDA_LIGHTAPP.
	 */
	public static E_DOTF_APPSRC convert(int value) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static E_DOTF_APPSRC convert(String T) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].toString().equals(T))
				return __values[i];
		}
		assert false;
		return null;
	}

	public int value() {
		return __value;
	}

	public String toString() {
		return this.__T;
	}

	private E_DOTF_APPSRC(int index, int value, String T) {
		this.__T = T;
		this.__value = value;
		__values[index] = this;
	}
}
