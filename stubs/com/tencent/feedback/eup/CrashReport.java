// Stand-in for the crash reporting SDK (com.tencent.feedback.eup): records the contexts it is
// initialised with and reports nothing.
package com.tencent.feedback.eup;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
	public static final List<Context> initialized = new ArrayList<Context>();

	public static void initCrashReport(Context context) {
		initialized.add(context);
	}
}
