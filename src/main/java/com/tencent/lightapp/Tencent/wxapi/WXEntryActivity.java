/*
 * Receives WeChat SDK callbacks. Each incoming intent, whether at creation or through onNewIntent,
 * goes to AbstractWXShare.handleIntent with this activity as the event handler. A request starts
 * LaunchActivity and closes this screen, while a response only closes it.
 */
package com.tencent.lightapp.Tencent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.lightapp.Tencent.activity.LaunchActivity;
import com.tencent.lightapp.Tencent.wxshare.AbstractWXShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String tag = "WXEntryActivity";

    public static boolean isTimeLine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Any Throwable raised while handling the intent is printed and swallowed, so the activity
        // keeps running.
        try {
            AbstractWXShare.handleIntent(intent, this);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // The launch intent has no extra flags, so LaunchActivity starts on this activity's task.
        startActivity(new Intent(this, LaunchActivity.class));
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0&&isTimeLine){

        }
        // finish runs for every response, whatever its error code.
        finish();
    }
}
