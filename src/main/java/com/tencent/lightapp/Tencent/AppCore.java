package com.tencent.lightapp.Tencent;

import com.tencent.feedback.ua.UserAction;

import java.util.Map;

/**
 * Reports the app's usage events to the usage statistics SDK.
 */
public class AppCore {
	public AppCore() {
	}

	public void report(String event, Map<String, String> params) {
		// Runs on the caller's thread.
		UserAction.onUserAction(event, params);
	}
}
