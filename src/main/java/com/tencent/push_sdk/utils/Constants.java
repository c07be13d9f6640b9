/*
 * Holds intent action strings for showing, clicking and clearing notifications, plus the extra
 * keys that carry a notification's id, title, message, URI and API key.
 */
package com.tencent.push_sdk.utils;

public class Constants {

	public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.lightapp.pushsdk.NOTIFICATION_CLICKED";
	public static final String ACTION_NOTIFICATION_CLEARED = "com.tencent.lightapp.pushsdk.NOTIFICATION_CLEARED";
	public static final String ACTION_SHOW_NOTIFICATION = "com.tencent.lightapp.pushsdk.SHOW_NOTIFICATION";
	
	/**
	 * Extra keys for the notification intents; each key's value equals its name.
	 */
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
	public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
	public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
}
