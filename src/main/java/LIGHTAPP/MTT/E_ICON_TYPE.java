/*
 * Says whether an icon is carried as raw bytes (0) or as an address (1).
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_ICON_TYPE implements Serializable
{
	//二进制数据
	public final static int _EIT_ICON_DATA = 0;
	//地址
	public final static int _EIT_ICON_URL = 1;
}
