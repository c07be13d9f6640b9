/*
 * Menu entry holding an id, a label and its icon as PNG bytes from BitmapUtils; getIcon decodes a
 * new Bitmap on every call.
 */
package com.tencent.lightapp.Tencent.sharedialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ShareItem implements Serializable {
	private String		iconType		= "drawable";
	private int level		= 0;
	private int			count		= 0;
		
	private boolean		checkable	= false;
	private byte[] iconData;
	private CharSequence label;
	private int id;
	private int width = 0;
	private int height = 0;

	public ShareItem(int id, Drawable icon, CharSequence label) {
		// A null icon, or one BitmapUtils cannot convert, leaves iconData null, and getIcon then
		// returns null.
		if (icon != null) {
			iconData = BitmapUtils.toBytes(icon);
		}
		this.label = label;
		this.id = id;
	}
	
	public Bitmap getIcon() {
		Bitmap bmp = BitmapUtils.toBitmap(iconData);
		return bmp;
    }

	public CharSequence getLabel() {
        return label;
    }

	public int getId() {
		return id;
	}
	
	
}
