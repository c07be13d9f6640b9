/*
 * Alpha levels on the 0 to 255 scale: dimmed and fully opaque.
 */
package com.tencent.lightapp.Tencent.share;

public class ShareConstants {
	public static int dimAlpha = 0x66; 
	public static int maxAlpha = 0xFF;

}
