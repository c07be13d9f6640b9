/*
 * A Runnable that calls BaseActivity.handleIntent with a stored intent, so that call can be queued
 * and run later.
 */
package com.tencent.lightapp.Tencent.activity;

import android.content.Intent;

class LoadIntentTask implements Runnable {
    final BaseActivity mActivity;
    final Intent mIntent;

    LoadIntentTask(BaseActivity activity, Intent intent) {
        mActivity = activity;
        mIntent = intent;
    }

    @Override
    public void run() {
        mActivity.handleIntent(mIntent);
    }
}
