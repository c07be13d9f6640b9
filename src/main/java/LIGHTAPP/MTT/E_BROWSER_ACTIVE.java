/*
 * Defines nine shared instances that stand for the browser's activity states, each pairing a
 * numeric code with its constant name. The private constructor stores each instance in the static
 * __values array at a fixed slot. The two convert methods scan that array to turn a received code
 * or name back into the shared instance. Callers use value() to get the code and toString() to get
 * the name.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_BROWSER_ACTIVE implements Serializable
{
	// 未确定
	public final static int _EBA_IS_UNKNOWN = -1;
	// 浏览器已启动
	public final static int _EBA_IS_ACTIVE = 0;
	// 后台
	public final static int _EBA_IS_BACKSTAGE = 1;
	// 后台服务已完全启动
	public final static int _EBA_IS_BACKSERVICE = 2;
	// 浏览器lightApp已启动
	public final static int _EBA_IS_LIGHTAPPACTIVE = 3;
	// mtt已经启动，在处于静默启动(即simpleapk)情况下，lightApp服务后台已启动
	public final static int _EBA_IS_SIMPLEAPKSERVICE = 4;
	// mtt已经启动并进入前台，在处于静默启动(即simpleapk)情况下，lightApp服务后台已启动
	public final static int _EBA_IS_SIMPLEAPKACTIVE = 5;
	// mtt已经启动并停留在后台，在处于静默启动(即simpleapk)情况下，lightApp服务后台已启动
	public final static int _EBA_IS_SIMPLEAPKBACKACTIVE = 6;
	// mtt已经退出并停留在后台，在处于静默启动(即simpleapk)情况下，lightApp服务后台已启动
	public final static int _EBA_IS_SIMPLEAPKEXIT = 7;

	/**
	 * Name returned by toString() and matched by convert(String). The constructor always
	 * overwrites it.
	 */
	private String __T = new String();
	private int __value = _EBA_IS_UNKNOWN;
	/**
	 * This must be declared before the instances below. Static initializers run in textual order,
	 * so the constructor's writes into __values would fail if the array did not exist yet. Its
	 * size of 9 equals the number of instances.
	 */
	private static E_BROWSER_ACTIVE[] __values = new E_BROWSER_ACTIVE[9];
	/**
	 * The first argument is the array slot and the second is the code, and they differ. For
	 * example, EBA_IS_UNKNOWN sits in slot 0 with value -1, and EBA_IS_SIMPLEAPKEXIT sits in slot
	 * 8 with value 7.
	 */
	public static final E_BROWSER_ACTIVE EBA_IS_UNKNOWN = new E_BROWSER_ACTIVE(
			0, _EBA_IS_UNKNOWN, "EBA_IS_UNKNOWN");
	public static final E_BROWSER_ACTIVE EBA_IS_ACTIVE = new E_BROWSER_ACTIVE(
			1, _EBA_IS_ACTIVE, "EBA_IS_ACTIVE");
	public static final E_BROWSER_ACTIVE EBA_IS_BACKSTAGE = new E_BROWSER_ACTIVE(
			2, _EBA_IS_BACKSTAGE, "EBA_IS_BACKSTAGE");
	public static final E_BROWSER_ACTIVE EBA_IS_BACKSERVICE = new E_BROWSER_ACTIVE(
			3, _EBA_IS_BACKSERVICE, "EBA_IS_BACKSERVICE");
	public static final E_BROWSER_ACTIVE EBA_IS_LIGHTAPPACTIVE = new E_BROWSER_ACTIVE(
			4, _EBA_IS_LIGHTAPPACTIVE, "EBA_IS_LIGHTAPPACTIVE");
	public static final E_BROWSER_ACTIVE EBA_IS_SIMPLEAPKSERVICE = new E_BROWSER_ACTIVE(
			5, _EBA_IS_SIMPLEAPKSERVICE, "EBA_IS_SIMPLEAPKSERVICE");
	public static final E_BROWSER_ACTIVE EBA_IS_SIMPLEAPKACTIVE = new E_BROWSER_ACTIVE(
			6, _EBA_IS_SIMPLEAPKACTIVE, "EBA_IS_SIMPLEAPKACTIVE");
	public static final E_BROWSER_ACTIVE EBA_IS_SIMPLEAPKBACKACTIVE = new E_BROWSER_ACTIVE(
			7, _EBA_IS_SIMPLEAPKBACKACTIVE, "EBA_IS_SIMPLEAPKBACKACTIVE");
	public static final E_BROWSER_ACTIVE EBA_IS_SIMPLEAPKEXIT = new E_BROWSER_ACTIVE(
			8, _EBA_IS_SIMPLEAPKEXIT, "EBA_IS_SIMPLEAPKEXIT");

	/**
	 * Linear search by code: convert(3) returns EBA_IS_LIGHTAPPACTIVE from slot 4.
	 */
	public static E_BROWSER_ACTIVE convert(int value) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].value() == value)
				return __values[i];
		}
		// An unmatched input reaches this line. With assertions enabled it throws AssertionError;
		// otherwise null is returned, so callers must handle null.
		assert false;
		return null;
	}

	/**
	 * Matches the exact, case-sensitive constant name, such as "EBA_IS_ACTIVE".
	 */
	public static E_BROWSER_ACTIVE convert(String T) {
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

	/**
	 * Registers the new instance in __values so both convert methods can find it.
	 */
	private E_BROWSER_ACTIVE(int index, int value, String T) {
		this.__T = T;
		this.__value = value;
		__values[index] = this;
	}
}
