/*
 * Trampoline activity that hands its starting intent to the push manager, then launches the host
 * package's own launch activity in a new task with the same data URI, and closes itself.
 */
package com.tencent.push_sdk.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.push_sdk.export.QBPushManager;
import com.tencent.push_sdk.utils.QBPushLog;

public class DecorativeActivity extends Activity
{
	private static final String TAG = "DummyActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    QBPushLog.d(TAG, "onCreate is called.");
		
		super.onCreate(savedInstanceState);
		
		// With no intent there is nothing to forward, so the activity closes at once.
		if (getIntent() == null)
		{
			finish();
			return;
		}
		
		//通知启动的App
        QBPushManager.getInstance().notifyActivityStarted(getIntent());
        
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName())
                .setData(getIntent().getData())
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();//finish DecorativeActivity, not QB!
	}
}
