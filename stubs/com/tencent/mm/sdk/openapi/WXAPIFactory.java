// Stand-in for the messaging app's share SDK (no messenger here): the messenger counts as installed,
// each request is recorded in sentRequests and answered as sent. handleIntent reads what the
// messenger would hand the app's entry activity, marked by this stand-in's own extras: a request
// carries the String extra "request" (its transaction), an answer the int extra "errCode".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
    /** Requests sent to the messenger, oldest first. */
    public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                return true;
            }

            public boolean isWXAppInstalled() {
                return true;
            }

            // This is always true here. The real SDK reports whether the installed messenger's
            // version supports the API.
            public boolean isWXAppSupportAPI() {
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.hasExtra("request")) {
                    BaseReq req = new BaseReq() {
                    };
                    req.transaction = intent.getStringExtra("request");
                    handler.onReq(req);
                } else if (intent.hasExtra("errCode")) {
                    BaseResp resp = new BaseResp() {
                    };
                    resp.errCode = intent.getIntExtra("errCode", 0);
                    handler.onResp(resp);
                } else {
                    return false;
                }
                return true;
            }
        };
    }
}
