package com.tencent.push_sdk.wup.utils;

import android.os.Build;

public class UserAgentUtils {

	public static String getUAString() {
		return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}
}
