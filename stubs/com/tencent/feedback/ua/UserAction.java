// Stand-in for the usage statistics SDK (com.tencent.feedback.ua): records the contexts it is
// initialised with and the events it gets, and sends nothing.
package com.tencent.feedback.ua;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAction {
	public static final List<Context> initialized = new ArrayList<Context>();
	public static final List<String> events = new ArrayList<String>();
	public static final List<Map<String, String>> params = new ArrayList<Map<String, String>>();

	public static void initUserAction(Context context) {
		initialized.add(context);
	}

	public static void onUserAction(String event, Map<String, String> eventParams) {
		events.add(event);
		params.add(eventParams == null ? null : new HashMap<String, String>(eventParams));
	}
}
