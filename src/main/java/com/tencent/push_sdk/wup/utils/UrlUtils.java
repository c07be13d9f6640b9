package com.tencent.push_sdk.wup.utils;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

	public static URL toURL(String url) throws MalformedURLException {
		return new URL(url);
	}

	public static boolean isHttpsUrl(String url) {
		return url != null && url.regionMatches(true, 0, "https://", 0, 8);
	}

	public static boolean isFileUrl(String url) {
		return url != null && url.regionMatches(true, 0, "file://", 0, 7);
	}

	/**
	 * Host of url; null when url cannot be parsed.
	 */
	public static String getHost(String url) {
		try {
			return new URL(url).getHost();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public static String getPath(String url) {
		try {
			return new URL(url).getPath();
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
