/*
 * Connects an application to the push service through one shared manager instance. register stores
 * the context and app id, then sends a discovery broadcast. mNewestServiceStartedCallback reads
 * the service component from that broadcast's result extras and binds to it. On connection, login
 * hands the service the app id and both callbacks, and doPendingTasks then runs any work queued
 * while mPushService was still null. Click statistics and token-feature requests made before the
 * bind completes are queued in mPendingTasks, and deregister logs off and unbinds.
 */
package com.tencent.push_sdk.export;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.push_sdk.service.IPushService;
import com.tencent.push_sdk.service.IServiceCallbackInternal;
import com.tencent.push_sdk.service.QBPushReceiver;
import com.tencent.push_sdk.service.ServiceCallbackInternalImpl;
import com.tencent.push_sdk.service.WebViewJsInterfaces;
import com.tencent.push_sdk.utils.QBPushLog;

import java.util.ArrayList;
import java.util.List;

public class QBPushManager {
    private static final String TAG = "QBPushManager";

    public static final String APP_VERSION = "53";
    /**
     * This stays -1 until register parses the app id, and it is sent with every service call.
     */
    private int mAppId = -1;

    /**
     * getInstance creates this instance on its first call and returns the same one afterwards.
     */
    private static QBPushManager mInstance = null;
    private static Context mContext = null;
    /**
     * This internal callback is created together with the manager and passed to the service at
     * login, alongside the application's own callback.
     */
    private IServiceCallbackInternal mInternalServiceCallback =
            new ServiceCallbackInternalImpl();
    private IServiceCallback mExternalServiceCallback = null;
    private IPushService mPushService = null;
    private WebViewJsInterfaces mWebViewInterface = null;

    public static QBPushManager getInstance() {
        if (mInstance == null) {
            mInstance = new QBPushManager();
        }

        return mInstance;
    }

    /**
     * get AppId when you use this manager.
     */
    public int getAppid() {
        return mAppId;
    }

    // tasks queued until the push service is connected
    private List<Runnable> mPendingTasks = new ArrayList<Runnable>();

    /**
     * Your application should use this function to register service callback
     * to receive all push msg.
     *
     * @param srvcallback : service callback.
     */
    public void register(Context context, IServiceCallback srvcallback) {
        mContext = context;
        // The app id must be set before binding starts, because login sends it as soon as the
        // connection arrives.
        mAppId = QBPushReceiver.parsePushSdkAppid(context);
        mExternalServiceCallback = srvcallback;
        // Binding is asynchronous, so mPushService stays null until onServiceConnected; calls made
        // in the meantime are queued.
        asyncBindToNewestService();
    }

    /**
     * Application would invoke this function when not needed push-service
     * anymore.
     */
    public boolean deregister(Context ctx) {
        try {
            // If the service never connected, there is nothing to log off from or unbind, but the
            // finally block still clears mPushService.
            if (mPushService != null) {
                logoff();
                mContext.unbindService(mServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure during logoff or unbind is only printed, so the method returns true on
            // every path.
            return true;
        } finally {
            // Clearing the proxy makes later click and token calls go back to the pending queue
            // instead of using the old connection.
            mPushService = null;
        }

        return true;
    }


    /**
     * 每一个activity要在onStart()中调用该方法。
     * 用于统计消息点击率。
     */
    public void notifyActivityStarted(Intent intent){
        // The log shows 0 when the intent is null or has no message-id extra.
        QBPushLog.d(TAG,"notifyActivityStarted, intent=" + intent + ", msg-id="
                +(intent != null? intent.getIntExtra(QBPushReceiver.EXTRA_INFO_KEY_NOTI_MSG_ID, 0):0));
        if(intent != null){
            // With the -1 default, an activity that was not started from a push notification is
            // ignored.
            final int msgid = intent.getIntExtra(QBPushReceiver.EXTRA_INFO_KEY_NOTI_MSG_ID, -1);
            if(msgid == -1){
                return;
            }
            QBPushLog.d(TAG, "msg(id:"+msgid+") was clicked, and push-service is "+mPushService);
            if(mPushService != null){
                try {
                    mPushService.statPushMsg(mAppId, msgid, -1, -1, 0, (byte) 1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }else{
                // Without a connection, the report is wrapped and queued. doPendingTasks runs it
                // after login, using the final msgid captured here.
                Runnable r = new Runnable(){

                    @Override
                    public void run() {
                        try {
                            mPushService.statPushMsg(mAppId, msgid, -1, -1, 0, (byte) 1);
                            QBPushLog.d(TAG, "pending task of notifying service that the notification(id:"+msgid+") was clicked.");
                        } catch (RemoteException e) {
                            QBPushLog.d(TAG,"RemoteException happened when javascript calling token-feature procedure.");
                            e.printStackTrace();
                        }
                    }

                };

                // The list is guarded by its own monitor, the same lock doPendingTasks takes while
                // draining it.
                synchronized (mPendingTasks) {
                    mPendingTasks.add(r);
                }
            }
        }
    }

    /**
     * get global application context.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Bind to the newest QBPushService
     */
    private void asyncBindToNewestService() {
        QBPushLog.d(TAG, "bindToNewestService begin.");
        // The receiver passed here reads result extras, not the intent, so it expects to get the
        // broadcast's final result naming the service to bind.
        QBPushReceiver.sendBroadcastForNewestService(mContext,
                mNewestServiceStartedCallback);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        /**
         * Called when we have been connected to the QB Push service.
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            QBPushLog.d(TAG, "--onServiceConnected ComponentName="
                    + className.toString());

            // asInterface yields the local object or a Proxy, depending on which process hosts the
            // service.
            mPushService = IPushService.Stub.asInterface(service);
            // Login runs before the pending tasks so the service has the app id and callbacks
            // before any queued statistics or token calls reach it.
            login();
            doPendingTasks();
        }

        /**
         * Called when we were disconnected from the QB Push service.
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            QBPushLog.d(TAG, "--onServiceDisconnected ComponentName="
                    + className.toString());
            // logoff attempts deregister through the existing proxy, and any exception from the
            // lost connection is caught and printed.
            logoff();

        }

    };

    private BroadcastReceiver mNewestServiceStartedCallback = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            assert (intent != null);
            QBPushLog.d(TAG, "newest service started callback is called, intent="
                    + intent + ", extra=" + intent.getExtras());

            // Passing false returns null when no result extras were set, instead of creating an
            // empty bundle.
            Bundle bundle = this.getResultExtras(false);
            if (bundle != null) {
                // The value is parsed as a flattened ComponentName of the form package/class,
                // which fixes exactly which service the intent targets.
                String packageName = bundle.getString(QBPushReceiver.EXTRA_INFO_KEY_RUNNING_SERVICE_COMPONENT);
                ComponentName cname = ComponentName.unflattenFromString(packageName);
                Intent i = new Intent();
                i.setComponent(cname);
                // With flags 0, the bind does not create the service; onServiceConnected arrives
                // only while that service is running.
                boolean bindRet = mContext.bindService(i, mServiceConnection, 0);

                QBPushLog.d(TAG, "bindService, return " + bindRet);

            } else {
                // The assert fires only when assertions are enabled; otherwise the case is just
                // logged and no bind happens.
                assert (false);
                QBPushLog.e(TAG,
                        "null extra info in intent, this should not happen.");
            }
        }

    };

    /**
     * register with push service.
     */
    private void login() {
        QBPushLog.d(TAG, "--register");
        if (mPushService != null) {
            try {
                // The service receives the internal callback and the application's callback
                // together under this app id and package name.
                mPushService.register(mAppId, mContext.getPackageName(),
                        mInternalServiceCallback, mExternalServiceCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void logoff() {
        if (mPushService != null) {
            try {
                QBPushLog.d(TAG, "logoff from service, appid=" + mAppId);
                mPushService.deregister(mAppId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The interface set here is the only target of notifyTokenFeatureResp; without it, responses
     * are dropped.
     */
    public void setWebViewInterface(WebViewJsInterfaces webViewInterface) {
        mWebViewInterface = webViewInterface;
    }

    /**
     * javascript start the procedure call this function at last.
     *
     * @param jsToExec javascript to run in the webview
     * @return whether the webview interface was available
     */
    public boolean notifyTokenFeatureResp(final String jsToExec) {
        QBPushLog.d(TAG, "toke-feature's response is notified through QBPushManager.notifyTokenFeatureResp funciton.");

        // When no webview interface is set, the script is not run and false tells the caller so.
        if(mWebViewInterface != null){
            mWebViewInterface.executeCallback(jsToExec);
            return true;
        } else {
            QBPushLog.d(TAG, "ooopps, the webview interface is null!!!");
            return false;
        }
    }

    public void doTokenFeature(final String uid, final String feature,
                               final String url, final String callback) {
        // This logs at error level under a separate tag, regardless of connection state.
        QBPushLog.e("pushdev", "*doTokenFeature---uid=" + uid + ", feature=" + feature + ", url=" + url + ", callback=" + callback);

        // The runnable reads mPushService when it runs, so a queued task uses the proxy set in
        // onServiceConnected.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    mPushService.doTokenFeature(mAppId, uid, feature, url,
                            callback);
                } catch (RemoteException e) {
                    QBPushLog.d(TAG,
                            "RemoteException happened when javascript calling token-feature procedure.");
                    e.printStackTrace();
                }
            }
        };

        // This uses the same queue-or-run choice as notifyActivityStarted: queue while unbound,
        // otherwise call straight away on this thread.
        if (mPushService == null) {
            synchronized (mPendingTasks) {
                mPendingTasks.add(r);
            }
        } else {
            r.run();
        }
    }

    private void doPendingTasks() {
        // The size is read outside the lock and is used only for the log line.
        QBPushLog.d(TAG, "pending tasks " + mPendingTasks.size());
        synchronized (mPendingTasks) {
            // Tasks run in the order they were added, on the thread delivering onServiceConnected.
            // The list is cleared afterwards, so each task runs only once.
            for (Runnable r : mPendingTasks) {
                r.run();
            }
            mPendingTasks.clear();
        }
    }
}
