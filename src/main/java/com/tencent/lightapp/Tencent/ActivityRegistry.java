/*
 * Keeps one process-wide list of activities, added by callers, that finishAll closes in a single
 * pass and then forgets.
 */
package com.tencent.lightapp.Tencent;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, so that exit can close all of them.
 */
public class ActivityRegistry {
	private static ActivityRegistry instance = null;
	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Lazily creates the single instance; synchronized so two threads cannot each create one.
	 */
	public static synchronized ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	public synchronized void add(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Activities already finishing are skipped, and the list is cleared afterwards, so a second
	 * call finishes nothing twice.
	 */
	public synchronized void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
