/*
 * Keeps a single stream connection to a push server open from a long-running Android service, and
 * gives client apps a binder to register, deregister, clear cached messages and report display
 * statistics. onCreate builds a background HandlerThread first, then a wake lock, a connectivity
 * receiver, server configs, a response processor and a heartbeat scheduler that runs on that
 * thread's looper. Connect and disconnect requests become messages on the thread's handler, which
 * runs each one while holding the wake lock; a connect waits until AppManager holds a valid GUID.
 * Start intents trigger heartbeats, shutdown, or registration of an app named in the extras, and a
 * static instance lets other classes reach the running service.
 */
package com.tencent.push_sdk.service;

import LIGHTAPP.MTT.PushData;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;

import com.tencent.push_sdk.cache.PushMessageCache;
import com.tencent.push_sdk.cache.PushStatManager;
import com.tencent.push_sdk.export.IServiceCallback;
import com.tencent.push_sdk.net.ConnectionConfiguration;
import com.tencent.push_sdk.net.ConnectionListener;
import com.tencent.push_sdk.net.StreamConnection;
import com.tencent.push_sdk.parser.PushRespProcessor;
import com.tencent.push_sdk.utils.Base64Utils;
import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.wup.GUIDManager;
import com.tencent.push_sdk.wup.http.Apn;
import com.tencent.push_sdk.wup.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QBPushService extends Service {
    private static final String TAG = "QBPushService";
    public static final String PUSH_PREF_NAME = "push_settings";

    static final String PREF_KEY_TEST_ENV = "pref_test";
    /**
     * preference : QUA
     */
    private static final String PREF_KEY_QUA = "pref_qua";
    /**
     * preference : Cookie
     */
    private static final String PREF_KEY_COOKIE = "pref_cookie";
    private static final String PREF_KEY_LAST_VERSION = "pref_version";
    // placeholder for the TEA key of push data
    public static final byte[] PUSH_DATA_TEA_KEY_1 = { 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0 };

    public static final String ACTION_DEFAULT = "com.tencent.lightapp.pushservice.ACTION_DEFAULT";
    /**
     * handleCommand compares the start intent's action against this and ACTION_SHUTDOWN; any other
     * action, ACTION_DEFAULT included, falls through to the auto-register check.
     */
    public static final String ACTION_HEARTBEAT = "com.tencent.lightapp.pushservice.ACTION_HEARTBEAT";
    public static final String ACTION_SHUTDOWN = "com.tencent.lightapp.pushservice.ACTION_SHUTDOWN";

    /**
     * Set in onCreate and cleared in stopPositively, so the static getters below return null
     * before creation or after a positive stop.
     */
    private static QBPushService mInstance = null;
    private PushRespProcessor mRespProcessor;

    /**
     * ServiceHandler.dispatchMessage pairs this with releaseWakeLock around every message, so the
     * CPU stays awake while a connect or disconnect runs; wake locks are reference-counted by
     * default, so each acquire needs exactly one release.
     */
    public void acquireWakeLock()
    {
        mWakeLock.acquire();
    }

    public void releaseWakeLock()
    {
        mWakeLock.release();
    }

    /**
     * These methods run on binder threads, not on the hardwork thread, and hand each request
     * straight to the shared AppManager, PushMessageCache or PushStatManager singletons.
     */
    class ServiceBinder extends IPushService.Stub {

        @Override
        public void register(int appid, String packageName, IServiceCallbackInternal callbackInternally, IServiceCallback callbackToApp) throws RemoteException {
            QBPushLog.d(TAG, "--ServiceBinder register appid=" + appid);
            AppManager.getInstance().appStarted(appid, packageName, callbackInternally, callbackToApp);
        }

        @Override
        public void deregister(int appid) throws RemoteException {
            QBPushLog.d(TAG, "--ServiceBinder deregister appid=" + appid);
            AppManager.getInstance().appFinished(appid);
        }

        @Override
        public void removeCachedMessage(int type, int id) throws RemoteException {
            PushMessageCache.getInstance().remove(type, id);
        }

        @Override
        public void removeCachedTipsMessage(int appId) throws RemoteException {
            PushMessageCache.getInstance().removeCachedAppMsg(appId);
        }

        @Override
        public void statPushMsg(int appId, int msgId, int showStatus,
                int clickPosition, int clickStatus, byte openType) throws RemoteException {
            PushStatManager.getInstance().statPushMsg(appId, msgId, showStatus, clickPosition, clickStatus, openType);
        }

        @Override
        public void doTokenFeature(int appid, String uid, String feature,
                String url, String callback) throws RemoteException {
            QBPushLog.d(TAG, "Service's doTokenFeature is called.");
            // The new object is not kept; the call is made only for what its constructor does.
            new TokenFeatureProcessor(appid, uid, feature, url, callback);
        }
    }

    private ServiceBinder mServiceBinder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        QBPushLog.d(TAG, "--onBind Intent=" + intent.toString());
        return mServiceBinder;
    }

    private ServiceHandler mServiceHandler = null;
    //////////////// define the message sent to us.
    class ServiceHandler extends Handler {
        private static final int MSG_CONNECT = 1;
        private static final int MSG_DISCONNECT = MSG_CONNECT + 1;

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The try/finally releases the wake lock even when a handler throws, and the catch
            // stops one failed message from ending the looper thread.
            acquireWakeLock();
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                releaseWakeLock();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT:
                    // When the GUID is not yet valid, no connection is attempted; AppManager is
                    // asked to obtain a GUID instead, and this message is used up.
                    if (!isTimeToConnectToPushServer()) {
                        QBPushLog.d(TAG, "guid not ready, not going to really connect.");
                        if (AppManager.getInstance() != null) {
                            AppManager.getInstance().getGuidIfNeeded();
                        } else {
                            assert AppManager.getInstance() != null;
                        }
                        break;
                    }
                    doConnect();
                    break;
                case MSG_DISCONNECT:
                    // Only the socket is closed; the StreamConnection object is kept, so a later
                    // doConnect reuses it instead of building a new one.
                    if (mConnectionToPushServer != null) {
                        mConnectionToPushServer.disconnect();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private HandlerThread mHardworkThread = null;

    private PowerManager.WakeLock mWakeLock;
    @Override
    public void onCreate() {
        QBPushLog.d(TAG, "service is created within " + getBaseContext().getPackageName());

        super.onCreate();

        mInstance = this;

        // Has to run before HeartBeater is built below, because HeartBeater takes
        // mHardworkThread's looper, which would still be null otherwise.
        initServiceHandler();

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "QBPushService");

        mConnectivityReceiver = new ConnectivityReceiver();
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        registerConnectivityReceiver();

        mConfigs = new PushServerConfigs();

        mRespProcessor = new PushRespProcessor();

        mHeartBeater = new HeartBeater(mHardworkThread.getLooper());

        // Runs last, after the handler, configs and heartbeater exist.
        AppManager.init();

    }

    public static Context getServiceContext()
    {
        // The application context is returned, so callers can keep it without holding the service
        // itself; it is null when no instance is alive.
        return (mInstance != null) ? mInstance.getApplicationContext() : null;
    }

    public static File getDataStoreRoot() {
        return mInstance.getBaseContext().getFilesDir();
    }

    public static QBPushService getInstance() {
        return mInstance;
    }

    public Looper getHardworkLooper() {
        // Reads through mInstance rather than this, and returns null once mInstance has been
        // cleared.
        return mInstance.mHardworkThread != null ? mInstance.mHardworkThread.getLooper() : null;
    }

    @Override
    public void onDestroy() {
        QBPushLog.d(TAG, "service is being destroyed, whose package is: " + getBaseContext().getPackageName());

        // Killing the process also ends the hardwork thread and any open push connection.
        super.onDestroy();
        // 退出自己，不在系统驻留
        Process.killProcess(Process.myPid());
    }

    /**
     * Order matters: heartbeats stop first, then the hardwork thread quits, which drops any queued
     * connect or disconnect messages, and then the receiver and AppManager are detached. The
     * static instance is cleared before stopSelf, and once the system destroys the service,
     * onDestroy kills the process.
     */
    public void stopPositively() {
        QBPushLog.d(TAG, "service is being stoped positively.");

        mHeartBeater.keepUp(false);

        // to release the underlying thread
        mHardworkThread.quit();

        // to unregister connectivity observer.
        unregisterConnectivityReceiver();

        AppManager.getInstance().onServiceDestroyed();

        mInstance = null;

        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        // START_STICKY makes the system restart the service after its process is killed, possibly
        // with a null intent, which handleCommand ignores.
        return START_STICKY;
    }

    public void setPushNextInterval(int seconds) {
        mHeartBeater.scheduleNextHeartBeat(seconds);
    }

    private void initServiceHandler() {
        // Background priority keeps network and heartbeat work from competing with foreground
        // apps' threads.
        mHardworkThread = new HandlerThread("QBPushService", Process.THREAD_PRIORITY_BACKGROUND);
        mHardworkThread.start();
        mServiceHandler = new ServiceHandler(mHardworkThread.getLooper());
    }

    private ConnectivityReceiver mConnectivityReceiver = null;
    private ConnectivityManager mConnectivityManager = null;

    private HeartBeater mHeartBeater = null;

    private StreamConnection mConnectionToPushServer = null;
    private PushServerConfigs mConfigs = null;

    /**
     * Only an error close causes a reconnect; a normal close, as after MSG_DISCONNECT, just logs,
     * so a deliberate disconnect does not bounce straight back.
     */
    private final ConnectionListener mConnectionListener = new ConnectionListener() {

        @Override
        public void connectionClosed() {
            QBPushLog.d(TAG, "connection closed callback is called.");
        }

        @Override
        public void connectionClosedOnError(Exception arg0) {
            QBPushLog.d(TAG, "connection disconnected from error.");
            // to reconnect.
            connectToPushServer();
        }
    };

    /**
     * Runs on the hardwork thread through MSG_CONNECT. It returns early with no network or an
     * already-live connection, and otherwise builds a fresh configuration, wires the response
     * processor, connects, and then gives the connection to the heartbeater and sends a register
     * call carrying the global QUA.
     */
    public void doConnect() {
        QBPushLog.d(TAG, "doConnect()");

        if (!Apn.isNetworkAvailable()) {
            QBPushLog.d(TAG, "network not available, return.");
            return;
        }

        if (mConnectionToPushServer != null && mConnectionToPushServer.isConnected()) {
            QBPushLog.d(TAG, "connection already established, return");
            return;
        }

        // The configuration is built anew on every attempt, so changed server settings take effect
        // on the next connect.
        ConnectionConfiguration config = mConfigs.createConnConfig();
        if (config == null) {
            assert(false);
            QBPushLog.d(TAG, "connection configuration is null, return");
            return;
        }
        try {
            if (mConnectionToPushServer == null) {
                mConnectionToPushServer = new StreamConnection();
            }

            // to set up processors before connecting to push server.
            mConnectionToPushServer.addObserver(mRespProcessor);
            // The processor and its feedback connection are set before connect() so responses that
            // arrive during the handshake are already handled.
            mRespProcessor.setFeedbackConnection(mConnectionToPushServer);

            mConnectionToPushServer.setConfiguration(config);
            mConnectionToPushServer.connect();
            mConnectionToPushServer.addConnectionListener(mConnectionListener);
            mHeartBeater.setConnection(mConnectionToPushServer);
            mHeartBeater.register(AppManager.getInstance().getGlobalQua());
        } catch (Exception e) {
             return;
        }
    }

    public void connectToPushServer() {
        QBPushLog.d(TAG, "asynchronously connect to server.");
        // accept only one, do nothing if mService haven't dealt with the previous request.
        if (!mServiceHandler.hasMessages(ServiceHandler.MSG_CONNECT)) {
            // For example, three error callbacks in quick succession queue only one MSG_CONNECT as
            // long as the first is still waiting.
            mServiceHandler.sendEmptyMessage(ServiceHandler.MSG_CONNECT);
        }
    }

    public void reconnectToPushServer() {
        // Both steps post to the same handler queue, so the disconnect always runs before the
        // following connect.
        QBPushLog.d(TAG, "re-connecting to push server.");
        // disconnect first.
        disConnectFromPushServer();
        // to reconnect to server.
        connectToPushServer();
    }

    public void disConnectFromPushServer() {
        QBPushLog.d(TAG, "asynchronously want to dis-connect from server.");
        // Unlike connect requests, disconnect requests are not de-duplicated; each call queues
        // another MSG_DISCONNECT.
        mServiceHandler.obtainMessage(ServiceHandler.MSG_DISCONNECT).sendToTarget();
    }

    public void onReceived(ArrayList<PushData> msgs) {
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered once in onCreate and unregistered only in stopPositively; unregisterReceiver
        // throws IllegalArgumentException if the receiver is not registered, so the two calls must
        // stay paired.
        registerReceiver(mConnectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        unregisterReceiver(mConnectivityReceiver);
    }

    SharedPreferences getSettings() {
        // This is the same private preferences file that stores the cookie.
        return getSharedPreferences(PUSH_PREF_NAME, MODE_PRIVATE);
    }

    ////////////////////// cookie methods //////////////////////////////
    private byte[] mCookie = null;
    /**
     * The cookie is cached in memory and also persisted. A null cookie is stored as an empty
     * string, which loadCookie turns back into null, so null survives a restart.
     */
    public void setCookie(byte cookie[]) {
        mCookie = cookie;
        saveCookie(mCookie);
    }
    /**
     * The cookie is loaded lazily from preferences on the first read after the process starts, and
     * then cached.
     */
    private byte[] getCookie() {
        if (mCookie == null) {
            mCookie = loadCookie();
        }
        return mCookie;
    }

    private void saveCookie(byte cookie[]) {
        String cookieTxt = "";
        if (cookie != null) {
            // Preferences hold only strings, so the bytes are stored as Base64 text.
            cookieTxt = Base64Utils.encodeToString(mCookie, 0);
        }
        SharedPreferences settings = getSharedPreferences(PUSH_PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_KEY_COOKIE, cookieTxt);
        editor.commit();
    }

    private byte[] loadCookie() {
        SharedPreferences settings = getSharedPreferences(PUSH_PREF_NAME, MODE_PRIVATE);
        String cookieTxt = settings.getString(PREF_KEY_COOKIE, null);
        // A missing key and an empty stored string both map to null.
        return StringUtils.isEmpty(cookieTxt) ? null : Base64Utils.decode(cookieTxt, 0);
    }

    // connection watch.

    public void responseReceivedFromServer() {
        QBPushLog.d(TAG, "ack received from server.");

        // The heartbeater is told that the server answered, so it can treat the connection as
        // alive.
        mHeartBeater.notifyAckReceived();
    }

    // private methods.

    private void handleCommand(Intent intent) {
        try {
            QBPushLog.d(TAG, "handleCommand is called, of which action is "
                    + (intent != null ? intent.getAction() : null) + ", package is: " +
                    getBaseContext().getPackageName());

            // Heartbeat and shutdown actions end here. An intent with no action still falls
            // through to the extras check, while a null intent, as on a sticky restart, stops at
            // the next branch.
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(ACTION_HEARTBEAT)) {
                    mHeartBeater.doHeartBeat();
                    return;
                } else if (intent.getAction().equals(ACTION_SHUTDOWN)) {
                    stopPositively();
                    return;
                }
            } else if (intent == null) {
                return;
            }

            // 自动代注册功能，此处并未对APP传过来的intent进行校验，请注意
            if(intent.getExtras() != null) {
                // The registration bundle must carry a component name; if the appid is missing,
                // Bundle.getInt returns 0. Both callbacks are null because a start intent carries
                // no binder.
                Bundle info = intent.getExtras().getBundle(QBPushReceiver.EXTRA_INFO_KEY_REGISTER_APP);
                if(info != null) {
                    String pairAppName = info.getString(QBPushReceiver.EXTRA_INFO_KEY_COMP_NAME);
                    if(pairAppName != null) {
                        int pairAppId = info.getInt(QBPushReceiver.EXTRA_INFO_KEY_APP_APPID);
                        QBPushLog.d(TAG, "auto register app, app-name=" + pairAppName + ", appid=" + pairAppId);
                        AppManager.getInstance().appStarted(pairAppId, pairAppName, null, null);
                    }
                 }
            }
        } catch (Exception e) {
            // Any failure while parsing the intent is logged and the command is dropped, so a
            // malformed intent cannot crash the service.
            e.printStackTrace();
            return;
        }
    }

    //To ensure the service's live if application is running.
    public static void ensureServiceIsLive(Context context,
            ComponentName serviceComponentName) {
        Intent intent = new Intent();
        // The intent names the component explicitly; starting a service that is already running
        // only delivers another onStartCommand.
        intent.setComponent(serviceComponentName);
        context.startService(intent);
    }

    public static List<RunningServiceInfo> getServiceBelongedApplication(
            Context context) {
        List<RunningServiceInfo> runningServiceList = null;
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service, so the match below is not cut off
            // by a result limit.
            List<RunningServiceInfo> runList = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            // only the first running instance of this service is collected
            for (RunningServiceInfo info : runList) {
                // Services are matched by fully qualified class name. The loop breaks at the first
                // hit, so the list holds at most one entry, and the method returns null rather
                // than an empty list when nothing matches or the lookup throws.
                if (QBPushService.class.getName().equals(
                        info.service.getClassName())) {
                    if (runningServiceList == null) {
                        runningServiceList = new ArrayList<RunningServiceInfo>();
                    }
                    runningServiceList.add(info);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        assert(runningServiceList == null || runningServiceList.size() <= 1);
        return runningServiceList;
    }

    private boolean isTimeToConnectToPushServer() {
        // A connection is allowed only once AppManager's global GUID bytes pass the GUIDManager
        // validity check.
        return !GUIDManager.isGuidInvalid(AppManager.getInstance().getGlobalGUIDBytes());
    }

    public void resetHeartbeatInterval() {
        // Both methods hand off to the heartbeater; doHeartBeat is the same path that
        // ACTION_HEARTBEAT start intents take.
        mHeartBeater.resetHeartbeatInterval();
    }

    public void doHeartBeat() {
        mHeartBeater.doHeartBeat();
    }
}
