package com.tencent.lightapp.Tencent;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads a JavaScript asset, run in the web view by BaseActivity.popupJsTips.
 */
public class JsTipsLoader {
	public static String load(Context context, String assetName) {
		try {
			InputStream in = context.getAssets().open(assetName);
			try {
				// The "\A" delimiter makes next() return the whole stream as one token. An empty
				// asset throws, which gives "".
				return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returns "" for a missing or unreadable asset.
			return "";
		}
	}
}
