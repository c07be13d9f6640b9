/*
 * Acts as the JavaScript bridge object of a web view: token-feature calls come in through it, and
 * their results go back as scripts. nativeExec accepts only the push/tokenFeature command and
 * reads uid and feature from its JSON arguments. On the main thread it then reads the page's URL
 * and hands the request to QBPushManager; executeCallback later loads the result script in the
 * same web view. The web view is held as a plain Object and reached by reflection through its
 * public getUrl and loadUrl methods.
 */
package com.tencent.push_sdk.service;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.push_sdk.export.QBPushManager;
import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.wup.IWUPRequestCallBack;
import com.tencent.push_sdk.wup.PushTokenReq;
import com.tencent.push_sdk.wup.WUPRequest;
import com.tencent.push_sdk.wup.WUPResponse;
import com.tencent.push_sdk.wup.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJsInterfaces {
    private static final String TAG = "WebViewJsInterfaces";

    /**
     * Any object with public getUrl() and loadUrl(String) methods can serve here.
     */
    private Object mWebView = null;
    private WUPRequestHandler mWUPRequestCallback = new WUPRequestHandler();

    private static final byte WUP_TASK_TYPE_TOKEN_FEATURE = 1;
    private static final String SERVER_NAME = "appinfo";

    public WebViewJsInterfaces(Object webview) {
        mWebView = webview;
    }

    /**
     * javascript will call this function to execute a native cmd.
     * @param service service name, e.g. "push"
     * @param action cmd name, e.g. "tokenFeature"
     * @param callback callback name
     * @param jsonArgs arguments of the cmd as a json string
     */
    @JavascriptInterface
    public void nativeExec(String service, String action, String callback, String jsonArgs) {
        QBPushLog.d(TAG,
                "js interface's nativeExec is called with args service=" + service
                + ", action=" + action + ", jsonArgs=" + jsonArgs + ", callback=" + callback);
        // Matching ignores case; any other service or action pair is dropped without a reply.
        if (service.equalsIgnoreCase("push") && action.equalsIgnoreCase("tokenFeature")) {
            doTokenFeature(jsonArgs, callback);
        }
    }

    private void doTokenFeature(String options, final String callback) {
        QBPushLog.d(TAG, "calling 'doTokenFeature' from javascript in the webview.");
        try {
            JSONObject jsn = new JSONObject(options);
            final PushTokenReq req = new PushTokenReq();
            // getString throws when uid or feature is missing; the catch then logs it, and nothing
            // is sent and no callback follows.
            req.uid = jsn.getString("uid");
            req.feature = jsn.getString("feature");
            // the web view is read on the main thread only; script calls come on a bridge thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    req.url = getUrl(mWebView);
                    // The callback name travels with the request so the reply script can call it.
                    QBPushManager.getInstance().doTokenFeature(req.uid, req.feature, req.url, callback);
                }
            });
        } catch (JSONException e) {
            QBPushLog.d(TAG, "JSONException happened when javascript calling token-feature procedure.");
            e.printStackTrace();
        }
    }

    // reads the current url of the webview by reflection
    private String getUrl(Object webview) {
        Class<?> c = webview.getClass();
        try {
            Object ret = c.getMethod("getUrl").invoke(webview);
            // A non-string result or any reflection failure gives null, and the request then goes
            // out with a null URL.
            if (ret == null || !(ret instanceof String))
                ret = null;
            return (String)ret;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void executeCallback(final String script) {
        // the web view is called on the main thread only; the reply comes on a binder thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback(script);
            }
        });
    }

    private void loadCallback(String script) {
        QBPushLog.d(TAG, "calling javascript's callback.");
        Class<?> webviewClass = mWebView.getClass();
        try {
            // Loading a script of the form javascript:... runs it in the current page; reflection
            // failures are only printed.
            Method loadUrlMethod = webviewClass.getMethod("loadUrl", String.class);
            loadUrlMethod.invoke(mWebView, script);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs failures only; success needs no action here.
     */
    private class WUPRequestHandler implements IWUPRequestCallBack {
        @Override
        public void onWUPTaskSuccess(WUPRequest request, WUPResponse response) {
        }

        @Override
        public void onWUPTaskFail(WUPRequest request) {
            LogUtils.d(TAG, "wup register failed.");
        }
    }
}
