/*
 * The first getInstance call loads the properties from assets as UTF-8 and caches the singleton,
 * so later context arguments are ignored. If the file is missing or unreadable, the exception is
 * printed, the table stays empty and every getter returns its default. All values come back
 * trimmed and as strings, even numeric or boolean ones, so parsing is left to callers.
 */
package com.tencent.lightapp.Tencent.logging;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The light app's parameters, read once from the asset properties file lightapp.conf (one key per
 * getter). A missing key gives the default, never null where a caller parses the value.
 */
public class AppConfig {
	private static final String CONFIG_FILE = "lightapp.conf";

	private static AppConfig instance = null;
	private final Properties params = new Properties();

	private AppConfig(Context context) {
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try {
				// Properties.load reads key=value or key:value lines and skips lines starting with
				// '#' or '!'.
				params.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				// Closed in finally, so the stream is released even when load throws.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	private String get(String key, String defaultValue) {
		// Each getter passes a non-null default, so trim() always has a string; it also drops
		// trailing blanks that Properties keeps, for example "version=3 " gives "3".
		return params.getProperty(key, defaultValue).trim();
	}

	public String getAppId() {
		return get("appId", "0");
	}

	public String getSource() {
		return get("source", "");
	}

	public String getOrigin() {
		return get("origin", "");
	}

	public String getMode() {
		return get("mode", "");
	}

	public String getStyle() {
		return get("style", "0");
	}

	public String getVersion() {
		return get("version", "0");
	}

	public String getFirstReleaseFlag() {
		return get("firstReleaseFlag", "0");
	}

	public String getCustomSplash() {
		// The text "false", not a boolean; callers compare or parse it themselves.
		return get("customSplash", "false");
	}

	public String getSplashDayColor() {
		return get("splashDayColor", "#FFFFFF");
	}

	public String getSplashNightColor() {
		return get("splashNightColor", "#212121");
	}

	public String getEntryUrl() {
		return get("entryUrl", "http://info.example");
	}

	public String getTitle() {
		return get("title", "");
	}

	public String getDescription() {
		return get("description", "");
	}

	public String getCacheFlag() {
		return get("cacheFlag", "0");
	}

	public String getMaxTabCount() {
		return get("maxTabCount", "0");
	}

	public String getCardTitle() {
		return get("cardTitle", "");
	}

	public String getCardSubtitle() {
		return get("cardSubtitle", "");
	}

	public String getAppAbstract() {
		return get("appAbstract", "");
	}

	public String getFeedbackUrl() {
		return get("feedbackUrl", "");
	}

	public String getUpdateUrl() {
		return get("updateUrl", "http://update.example/lightapp/update.conf");
	}
}
