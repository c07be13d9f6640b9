/*
 * Integer codes for the client's network type, with 0 meaning unknown and 1 to 4 naming specific
 * networks.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_CLIENT_NETTYPE implements Serializable
{
	//未知网络
	public final static int _ECN_NT_UNKNOWN = 0;
	
	//wifi网络
	public final static int _ECN_NT_WIFI = 1;
	//2g网络
	public final static int _ECN_NT_2G = 2;
	//3g网络
	public final static int _ECN_NT_3G = 3;
	//4g网络
	public final static int _ECN_NT_4G = 4;
	
	
}
