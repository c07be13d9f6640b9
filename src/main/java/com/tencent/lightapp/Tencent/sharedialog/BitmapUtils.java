/*
 * Converts between Bitmaps, Drawables and PNG byte arrays so icons can be held as plain bytes.
 */
package com.tencent.lightapp.Tencent.sharedialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

public class BitmapUtils {
	
	 	public static Bitmap toBitmap(final byte[] in) {
	        // Null or empty input gives null, as does data BitmapFactory cannot decode.
	        return in == null || in.length == 0 ? null : BitmapFactory.decodeByteArray(in, 0, in.length);
	    }
	    
	    public static byte[] toBytes(final Bitmap bm) {
	        if (bm == null) {
	            return null;
	        }
	        final ByteArrayOutputStream out = new ByteArrayOutputStream();
	        // PNG is lossless, so the quality argument of 100 does not change the output.
	        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
	        return out.toByteArray();
	    }
	    
	    public static byte[] toBytes(final Drawable d) {
	        try {
	            // getBitmap() is looked up on the concrete drawable class, e.g. BitmapDrawable
	            final Method m = d.getClass().getMethod("getBitmap", (Class[]) null);
	            // Any failure, such as a drawable without getBitmap or a null drawable, is caught
	            // and ends in null.
	            final Bitmap bm = (Bitmap) m.invoke(d, (Object[]) null);
	            if (bm != null)
	                return toBytes(bm);
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
	        }
	        return null;
	    }

}
