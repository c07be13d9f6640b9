/*
 * Integer codes for the user's network type: unknown, Wi-Fi, 2G and 3G, numbered 0 to 3.
 */
package LIGHTAPP.MTT;

public final class USER_NET_TYPE
{

	public static final int _USER_NET_TYPE_UNKOWN = 0;
	public static final int _USER_NET_TYPE_WIFI = 1;
	public static final int _USER_NET_TYPE_2G = 2;
	public static final int _USER_NET_TYPE_3G = 3;
}
