/*
 * Runs one token-feature request on behalf of a web page and turns the reply into a JavaScript
 * callback URL for that app. Construction stores the arguments and posts MSG_PROCESS, so process
 * runs on the service's worker looper. process builds a PushTokenReq whose callback formats the
 * response, and doTokenFeature sends it through a WUPTaskRetrier that targets the push server
 * list. The PushTokenReq rides on the request as its bind object, which is how onSuccess finds the
 * callback to invoke.
 */
package com.tencent.push_sdk.service;

import LIGHTAPP.MTT.TokenFeatureReq;
import LIGHTAPP.MTT.TokenFeatureRsp;

import android.os.Handler;
import android.os.Message;

import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.wup.PushTokenReq;
import com.tencent.push_sdk.wup.WUPRequest;
import com.tencent.push_sdk.wup.WUPResponse;
import com.tencent.push_sdk.wup.WUPTaskProxy;
import com.tencent.push_sdk.wup.WUPTaskRetrier;
import com.tencent.push_sdk.wup.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenFeatureProcessor {
    private static final String TAG = "TokenFeatureProcessor";

    /**
     * The app that asked; handed back to AppManager together with the script.
     */
    private int mAppId = -1;
    private String mUid = null;
    private String mFeature = null;
    private String mUrl = null;
    /**
     * Name of the page's callback, placed as the first argument of qb_bridge.callbackFromNative.
     */
    private String mJsCallback = null;

    private static final byte WUP_TASK_TYPE_TOKEN_FEATURE = 1;
    private static final String SERVER_NAME = "appinfo";

    public static final int MSG_PROCESS = 0;

    /**
     * Bound to the service's worker looper, so the service must exist before any processor is
     * built.
     */
    private Handler mPrivateHandler = new Handler(QBPushService.getInstance().getHardworkLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROCESS:
                    process();
                    break;
            }
        }
    };

    public TokenFeatureProcessor(int appid, String uid, String feature, String url, String jsCallback) {
        mAppId = appid;
        mUid = uid;
        mFeature = feature;
        mUrl = url;
        mJsCallback = jsCallback;

        // The caller gets the instance back before the request is built; the work happens later on
        // the worker thread.
        mPrivateHandler.sendEmptyMessage(MSG_PROCESS);
    }

    public void process() {
        QBPushLog.d(TAG, "in TokenFeatureProcessor.process.");

        final PushTokenReq req = new PushTokenReq();
        req.uid = mUid;
        req.feature = mFeature;
        req.url = mUrl;
        req.callback = new PushTokenReq.Callback() {
            @Override
            public void onResp(TokenFeatureRsp rsp) {
                JSONObject obj = new JSONObject();
                QBPushLog.d(TAG, "token-feature's response received.");
                try {
                    // Reply JSON has the keys rCode, token, uid, feature and onoff; uid and
                    // feature are copied from the request, not from the reply.
                    obj.put("rCode", rsp.iRtnCode);
                    obj.put("token", rsp.sToken);
                    obj.put("uid", req.uid);
                    obj.put("feature", req.feature);
                    obj.put("onoff", rsp.cOnOff);

                    // Both values are escaped because each sits inside single quotes in the
                    // script.
                    String param = "javascript:qb_bridge.callbackFromNative('"
                            + escapeForJsString(mJsCallback) + "','" + escapeForJsString(obj.toString()) + "');";
                    AppManager.getInstance().onTokenFeatureResp(mAppId, param);
                    QBPushLog.d(TAG, "toke-feature's response is packed into a string: " + param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        doTokenFeature(req);
    }

    // escapes a value so it stays inside a single-quoted javascript string literal
    private static String escapeForJsString(String value) {
        // A null value stays null, which the concatenation in process turns into the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    private void doTokenFeature(final PushTokenReq req) {
        final PrivateWUPCallback wupRetrier = new PrivateWUPCallback(ServersListsManager.ServerType.SERVER_TYPE_WUP_PUSH);

        wupRetrier.begin(new Runnable() {
            @Override
            public void run() {
                // Stops retrying, without sending, once the service is gone.
                if (QBPushService.getInstance() == null) {
                    wupRetrier.stopRetry();
                    return;
                }

                // Built anew each time this runs, so every send uses the push list's current best
                // server.
                WUPRequest request = new WUPRequest(SERVER_NAME, "doTokenFeature");
                request.put("req", getTokenFeature(req));
                request.setRequestCallBack(wupRetrier);
                request.setType(WUP_TASK_TYPE_TOKEN_FEATURE);
                request.setUrl("http://" + ServersListsManager.getInstance()
                        .getServer(ServersListsManager.ServerType.SERVER_TYPE_WUP_PUSH));
                // Carries the PushTokenReq to onSuccess, where its callback is looked up.
                request.setBindObject(req);

                WUPTaskProxy.send(request);
            }
        });
    }

    private TokenFeatureReq getTokenFeature(PushTokenReq req) {
        TokenFeatureReq request = new TokenFeatureReq();
        request.vMBId    = AppManager.getInstance().getGlobalGUIDBytes();
        request.sFeature = req.feature;
        request.sUid     = req.uid;
        request.sUrl     = req.url;
        request.sQua     = AppManager.getInstance().getGlobalQua();
        request.cAppSrc  = 2;
        request.vDataVer = "1.0".getBytes();
        LogUtils.d(TAG, "PushTokenReq guid:" + AppManager.getInstance().getGlobalGUID());
        LogUtils.d(TAG, "PushTokenReq sFeature:" + request.sFeature);
        LogUtils.d(TAG, "PushTokenReq sUid:" + request.sUid);
        LogUtils.d(TAG, "PushTokenReq sUrl:" + request.sUrl);
        LogUtils.d(TAG, "PushTokenReq sQua:" + request.sQua);
        return request;
    }

    private class PrivateWUPCallback extends WUPTaskRetrier {
        public PrivateWUPCallback(ServersListsManager.ServerType type) {
            super(type);
        }

        @Override
        public void onRetryTimesExceeded(WUPRequest request) {
            QBPushLog.d(TAG, "token-feature wup task failed.");
        }

        @Override
        public void onSuccess(WUPRequest request, WUPResponse response) {
            LogUtils.d(TAG, "token-feature wup task succeed.");

            // Any missing piece (response, rsp, bound request or callback) ends the exchange
            // quietly, and the page gets no callback.
            if (response == null)
                return;

            TokenFeatureRsp rsp = (TokenFeatureRsp)response.get("rsp");
            if (rsp == null) {
                LogUtils.d(TAG, "TokenFeatureRsp null");
                return;
            }
            LogUtils.d(TAG, "TokenFeatureRsp:" + rsp.toString());

            PushTokenReq req = (PushTokenReq)request.getBindObject();
            if (req == null) {
                LogUtils.d(TAG, "PushTokenReq gone!");
                return;
            }

            if (req.callback == null)
                return;

            req.callback.onResp(rsp);
        }
    }
}
