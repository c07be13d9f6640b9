/*
 * Drives the push SDK end to end under Robolectric against a StubServer on loopback. Each test
 * starts with the SDK's singletons emptied, registers the app, and plays Android's part by
 * starting and binding the service the SDK asks for. It does not begin until the server has seen
 * the first register. The tests then exercise heartbeats, pushes, acks, click reports, the token
 * bridge, deregistration and server-side shutdown. Heartbeats are fired by replaying the scheduled
 * alarm's intent into the service. The SDK works on background threads and posts to the main
 * looper, so every wait goes through await, which idles that looper while it polls.
 */
package com.tencent.push_sdk.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import LIGHTAPP.MTT.AppPushCtlReq;
import LIGHTAPP.MTT.GuidRsp;
import LIGHTAPP.MTT.PushData;
import LIGHTAPP.MTT.PushReportMsg;
import LIGHTAPP.MTT.TipsMsg;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.lightapp.Tencent.activity.LaunchActivity;
import com.tencent.lightapp.wup.taf.UniPacket;
import com.tencent.push_sdk.cache.PushMessageCache;
import com.tencent.push_sdk.cache.PushStatManager;
import com.tencent.push_sdk.export.QBPushManager;
import com.tencent.push_sdk.net.StreamConnection;
import com.tencent.push_sdk.wup.GUIDManager;
import com.tencent.push_sdk.wup.IGuidFetchCallBack;
import com.tencent.push_sdk.wup.WUPRequest;
import com.tencent.push_sdk.wup.WUPResponse;
import com.tencent.push_sdk.wup.WUPTaskProxy;
import com.tencent.push_sdk.wup.utils.ByteUtils;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/**
 * The push jobs from the app's register call, against the replacement servers on loopback. The
 * test plays Android's part: it starts and binds the service that the SDK asks for, and fires
 * the heartbeat alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * The app id the register intent must carry. Pushes for any other id, such as 2002 below, must
     * not be shown.
     */
    private static final int APP_ID = 1001;
    private StubServer mServer;
    private Application mApp;
    private Intent mStartIntent;
    /**
     * Controller for the service instance built from the SDK's start intent; startRequestedService
     * replaces it on each call.
     */
    private ServiceController<QBPushService> mService;

    @Before
    public void register() throws Exception {
        // Must come before register: all tests share one JVM, so without it the previous test's
        // app state, GUID and connection would still be live.
        freshProcess();
        // The server is started before register so that the service's first connection finds it.
        mServer = new StubServer().start();
        mApp = RuntimeEnvironment.getApplication();

        QBPushManager.getInstance().register(mApp, null);
        startRequestedService();
        // Setup returns only once the first register has arrived, so tests may read
        // registers.get(0) without waiting.
        await(() -> !mServer.registers.isEmpty());
    }

    /** The SDK's singletons start empty, as in a new process. */
    private static void freshProcess() throws Exception {
        // Each listed class keeps its single instance in a static field of its own type, and this
        // loop sets every such field to null. The type must match exactly, so fields of a subtype
        // are left alone.
        for (Class<?> c : Arrays.asList(QBPushManager.class, AppManager.class, ServersListsManager.class,
                PushStatManager.class, PushMessageCache.class)) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private void startRequestedService() {
        // Reset so that the loop below can tell when the SDK's start request has arrived.
        mStartIntent = null;
        // QBPushReceiver takes START_NEWEST and starts the service; Android then creates it and
        // hands its binder to the broadcast's result receiver, which binds and registers the app
        for (int i = 0; i < 20 && mStartIntent == null; i++) {
            // Runs one queued main-looper task per pass, such as the register broadcast and its
            // receiver, then checks for a started service, for at most 20 tasks.
            shadowOf(Looper.getMainLooper()).runOneTask();
            mStartIntent = shadowOf(mApp).getNextStartedService();
        }
        // Robolectric records startService but creates nothing, so the test builds the service
        // itself from the requested intent.
        mService = Robolectric.buildService(QBPushService.class, mStartIntent);
        // The binder is registered before create(), so any bindService for this component,
        // including one made during startup, reaches this instance.
        shadowOf(mApp).setComponentNameAndServiceForBindService(mStartIntent.getComponent(),
                mService.get().onBind(mStartIntent));
        mService.create().startCommand(0, 0);
    }

    @After
    public void shutdown() {
        // Null once the service has stopped itself, as in
        // serverStopStopsTheServiceAndItsHeartbeat; no shutdown is sent then.
        if (QBPushService.getInstance() != null) {
            // Shut down before the server stops, so the service closes its own connection rather
            // than seeing it drop.
            mService.withIntent(new Intent(QBPushService.ACTION_SHUTDOWN)).startCommand(0, 0);
        }
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void registerStartsTheNewestServiceAndLogsTheAppInAgainAfterARestart() throws Exception {
        assertEquals(QBPushService.class.getName(), mStartIntent.getComponent().getClassName());
        assertEquals(APP_ID, mStartIntent.getBundleExtra("register_app").getInt("appid"));
        // After register the AppManager holds exactly one started app, this one, with state 5.
        assertEquals(Collections.singletonMap(APP_ID, 5), AppManager.getInstance().getStartedAppStates());

        // the service saves its app info (and the app backs it up) as it stops; the app starts it again
        mService.withIntent(new Intent(QBPushService.ACTION_SHUTDOWN)).startCommand(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // the process ends with the service (killProcess does nothing here): its connection closes
        // and its reader, which may still be handling the register's reply, stops
        Field connection = QBPushService.class.getDeclaredField("mConnectionToPushServer");
        connection.setAccessible(true);
        ((StreamConnection) connection.get(mService.get())).disconnect();
        // Waits up to 5 s for each thread named PacketReader, so the old reader cannot act on the
        // new singletons created next.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("PacketReader")) {
                thread.join(5000);
            }
        }
        // The singletons are emptied again, so the GUID in the second register has to come from
        // what the first run saved, not from memory.
        freshProcess();
        QBPushManager.getInstance().register(mApp, null);
        startRequestedService();
        await(() -> mServer.registers.size() == 2);
        // Both registers carry the same GUID, which shows it survived the restart.
        assertArrayEquals(mServer.registers.get(0).guid(), mServer.registers.get(1).guid());
        // the saved GUID connects at once, so the register may go before the app binds again;
        // the heartbeats carry the app then
        await(() -> Collections.singletonMap(APP_ID, 5).equals(AppManager.getInstance().getStartedAppStates()));
    }

    @Test
    public void connectsWithItsGuidKeepsBeatingAndReconnects() throws Exception {
        byte[] guid = mServer.registers.get(0).guid();
        // The GUID from the first register passes the SDK's validity check and is the one
        // AppManager holds globally.
        assertFalse(GUIDManager.isGuidInvalid(guid));
        assertArrayEquals(guid, AppManager.getInstance().getGlobalGUIDBytes());
        // load() is polled until it returns true, so the server lists are in place before the
        // first beat.
        await(() -> ServersListsManager.getInstance().load());

        beat();
        await(() -> mServer.heartbeats.get() == 1);
        Thread.sleep(300); // the pong comes back
        beat();
        await(() -> mServer.heartbeats.get() == 2);
        Thread.sleep(300);
        // Two beats with their pongs still gave only one register, so the service kept its
        // connection instead of reconnecting.
        assertEquals("answered beats keep the connection", 1, mServer.registers.size());

        mServer.stop();
        // A new server with empty records. The next beat finds the old connection gone, and the
        // service registers again with the same GUID and the one app id.
        mServer = new StubServer().start();
        beat();
        await(() -> !mServer.registers.isEmpty());
        assertArrayEquals(guid, mServer.registers.get(0).guid());
        assertEquals(Collections.singleton(APP_ID), mServer.registers.get(0).appIds());
    }

    @Test
    public void anInvalidGuidIsNotHandedOutAndAValidOneIsFetched() throws Exception {
        // Exercises GUIDManager on its own. The server's reply is injected by calling the
        // request's success callback directly, with no network involved.
        GUIDManager guids = new GUIDManager();
        String[] got = new String[1];
        guids.fetchGuid(new IGuidFetchCallBack.Stub() {
            @Override
            public void onGetGuid(String guid) {
                got[0] = guid;
            }
        });
        // A reply built to fail the SDK's GUID check. The callback must receive some other GUID,
        // not this one.
        GuidRsp invalid = new GuidRsp();
        invalid.vGuid = new byte[16];
        invalid.vGuid[15] = 1;
        invalid.vValidation = new byte[16];
        UniPacket packet = new UniPacket();
        packet.put("rsp", invalid);
        WUPRequest request = guids.getGUIDWupRequest(2, "qua", null);
        request.getRequestCallBack().onWUPTaskSuccess(request, new WUPResponse(packet));
        // The answer may come from another thread or a posted task, hence the looper-idling wait.
        await(() -> got[0] != null);
        assertNotEquals(ByteUtils.toHexStr(invalid.vGuid), got[0]);
    }

    @Test
    public void httpsThroughACarrierProxyIsTunnelled() throws Exception {
        // Reports a connected mobile LTE network. The proxy address comes from the http.proxyHost
        // and http.proxyPort properties set below.
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // Port 0 takes any free loopback port, which then serves as the proxy.
        try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            WUPRequest request = new WUPRequest("CMD_GUID", "getGuid");
            request.setUrl("https://tunnel.example:8443/tunnel");
            // send returns before the request is made, so accept below waits, up to the 10 s
            // socket timeout, for the connection to arrive.
            WUPTaskProxy.send(request);
            proxy.setSoTimeout(10000);
            String line;
            // Reads only the first line of each connection, until one names the tunnel host.
            do { // skips the service's own calls
                try (Socket s = proxy.accept()) {
                    line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                }
            } while (line == null || !line.contains("tunnel"));
            // HTTPS through an HTTP proxy must open a CONNECT host:port tunnel. The request line
            // must therefore be CONNECT tunnel.example:8443 followed by the protocol.
            assertTrue(line, line.startsWith("CONNECT tunnel.example:8443 "));
        } finally {
            // Cleared even on failure, so later tests do not route through the closed proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void pushIsShownAckedAndItsClickOpensTheAppAndIsReported() throws Exception {
        // pushTips returns the message id that the ack and the report must carry.
        int id = mServer.pushTips(APP_ID, "News", "Something new", "http://info.example/news");
        NotificationManager nm = mApp.getSystemService(NotificationManager.class);
        await(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("News", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Something new", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        await(() -> !mServer.acks.isEmpty());
        assertEquals(id, mServer.acks.get(0).iMsgId);

        // The notification's content intent is replayed into DecorativeActivity. That activity
        // must start LaunchActivity with the pushed URL as its data.
        Robolectric.buildActivity(DecorativeActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        Intent open = shadowOf(mApp).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://info.example/news", open.getDataString());

        // Click reports reach the server with a heartbeat, so a beat is fired before waiting for
        // one.
        beat();
        await(() -> !mServer.reports.isEmpty());
        PushReportMsg report = mServer.reports.get(0);
        assertEquals(id, report.iMsgId);
        // The report bits are ORed: 1 | 2 | 4 = 7.
        assertEquals("received, shown and clicked", 1 | 2 | 4, report.cReportbit);
        assertEquals(0, report.eClickStatus);
    }

    @Test
    public void tokenFeatureReplyIsCalledBackInThePage() throws Exception {
        // One-element arrays let the anonymous subclass record values that the test reads
        // afterwards.
        final Thread[] loadedOn = new Thread[1];
        final Thread[] readOn = new Thread[1];
        // Records the threads on which the bridge loads URLs and reads the page address.
        WebView webView = new WebView(mApp) {
            @Override
            public void loadUrl(String url) {
                loadedOn[0] = Thread.currentThread();
                super.loadUrl(url);
            }

            @Override
            public String getUrl() {
                readOn[0] = Thread.currentThread();
                return super.getUrl();
            }
        };
        // The platform WebView inside the wrapper. Loading the page on it gives getUrl the address
        // that goes into the token.
        android.webkit.WebView page = (android.webkit.WebView) webView.getChildAt(0);
        page.loadUrl("http://info.example/");
        WebViewJsInterfaces bridge = new WebViewJsInterfaces(webView);
        QBPushManager.getInstance().setWebViewInterface(bridge);
        // the page's script calls the bridge on a thread of its own
        Thread script = new Thread(() -> bridge.nativeExec("push", "tokenFeature", "onToken", "{uid:'u1',feature:'f1'}"));
        script.start();
        script.join();

        await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("the page address is read on the main thread", Looper.getMainLooper().getThread(), readOn[0]);
        assertEquals(Looper.getMainLooper().getThread(), loadedOn[0]);
        String token = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1")
                .digest("u1|f1|http://info.example/".getBytes(StandardCharsets.UTF_8)));
        String js = shadowOf(page).getLastLoadedUrl();
        // The answer goes back through qb_bridge.callbackFromNative, with the callback name
        // onToken and a JSON object that holds the token.
        assertTrue(js, js.startsWith("javascript:qb_bridge.callbackFromNative('onToken','{"));
        assertTrue(js, js.contains("\"token\":\"" + token + "\""));
    }

    @Test
    public void deregisterLogsOffAndAnUninstallIsReported() throws Exception {
        QBPushManager.getInstance().deregister(mApp);
        // Deregistering clears the started apps entirely (null, not an empty map) and unbinds
        // exactly one service connection.
        assertNull(AppManager.getInstance().getStartedAppStates());
        assertEquals(1, shadowOf(mApp).getUnboundServiceConnections().size());

        // Removing this app's own package must make the service send a push-control request for
        // APP_ID with control value 2.
        mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + mApp.getPackageName())));
        await(() -> !mServer.pushControls.isEmpty());
        AppPushCtlReq req = mServer.pushControls.get(0);
        assertEquals(APP_ID, req.iAppId);
        assertEquals(2, req.iPushCtl);
    }

    @Test
    public void serverStopStopsTheServiceAndItsHeartbeat() throws Exception {
        // A heartbeat alarm is scheduled while the service runs.
        assertTrue(alarms().peekNextScheduledAlarm() != null);
        // Once the server closes its clients, the service stops itself, clears its instance and
        // leaves no alarm scheduled.
        mServer.shutdownClients();
        await(() -> shadowOf(mService.get()).isStoppedBySelf());
        assertNull(QBPushService.getInstance());
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void badBodiesForeignAppsAndRepeatsAreNotShown() throws Exception {
        // A command with a 16-byte body; it must not lead to any notification.
        mServer.sendCommand(4, new byte[16]);
        // A well-formed push for another app id, which must not be shown.
        mServer.pushTips(2002, "Foreign", "not this app's", "http://info.example/");
        TipsMsg tips = new TipsMsg();
        tips.bTipsType = 1;
        tips.sTitle = "Repeated";
        tips.sOpenUrl = "http://info.example/";
        PushData data = new PushData();
        data.iAppId = APP_ID;
        data.cMsgType = 1;
        data.vbData = tips.toByteArray();
        data.iMsgId = 77;
        data.cNeedFeedBack = 1;
        // The same message, id 77, is pushed twice; it must be shown once.
        mServer.push(data);
        mServer.push(data);
        // The test treats this push's appearance as the point at which all the earlier pushes have
        // been handled.
        mServer.pushTips(APP_ID, "Last", "shown", "http://info.example/");

        List<String> shown = new ArrayList<String>();
        await(() -> {
            // Rebuilt on each poll from every broadcast sent so far, so it always holds the full
            // sequence.
            shown.clear();
            for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
                if (QBPushReceiver.ACTION_SHOW_NOTIFICATION.equals(intent.getAction())) {
                    shown.add(intent.getStringExtra("noti_title"));
                }
            }
            return shown.contains("Last");
        });
        // Exact contents and order: one Repeated, then Last, and nothing from the bad body or the
        // foreign app.
        assertEquals(Arrays.asList("Repeated", "Last"), shown);
    }

    /** Fires the heartbeat alarm as the alarm service would (the app's threads cancel and re-arm it). */
    private void beat() throws InterruptedException {
        // getNextScheduledAlarm removes the alarm it returns. Once one is found, the short-circuit
        // on alarm[0] stops further calls from taking another.
        ShadowAlarmManager.ScheduledAlarm[] alarm = new ShadowAlarmManager.ScheduledAlarm[1];
        await(() -> alarm[0] != null || (alarm[0] = alarms().getNextScheduledAlarm()) != null);
        // Delivers the alarm's saved intent to the service as a start command, as the alarm
        // service would.
        mService.withIntent(shadowOf(alarm[0].operation).getSavedIntent()).startCommand(0, 0);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(mApp.getSystemService(AlarmManager.class));
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 passes of idle plus a 50 ms sleep, about 10 s in all. The condition is checked
        // once more after the loop, so the test fails if it never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
