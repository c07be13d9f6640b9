/*
 * Runs the push connection against a ServerSocket on a loopback port: setup connects
 * StreamConnection and accepts its socket as the peer. Frames in both directions are a two-byte
 * length, counting itself, followed by an encoded Command. One test reads the register frame
 * HeartBeater writes and unwraps its TEA-coded PushReq. The other writes frames to the client and
 * checks that PushRespProcessor turns a TEA-wrapped and a plain command into notification
 * broadcasts for a started app.
 */
package com.tencent.push_sdk.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import LIGHTAPP.MTT.Command;
import LIGHTAPP.MTT.PushData;
import LIGHTAPP.MTT.PushReq;
import LIGHTAPP.MTT.PushRsp;
import LIGHTAPP.MTT.TipsMsg;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.push_sdk.parser.PushRespProcessor;
import com.tencent.push_sdk.service.AppManager;
import com.tencent.push_sdk.service.HeartBeater;
import com.tencent.push_sdk.service.QBPushService;
import com.tencent.push_sdk.wup.utils.ByteUtils;
import com.tencent.push_sdk.wup.utils.TEACoding;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push socket as the service uses it, against a peer on a loopback port of the test.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {
    private static final int APP_ID = 7;
    private ServerSocket mServer;
    private StreamConnection mConnection;
    private Socket mPeer;

    @Before
    public void connect() throws Exception {
        Robolectric.buildService(QBPushService.class).create();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port; a backlog of 1 covers the single client.
        mServer = new ServerSocket(0, 1, loopback);
        // The address is given as host:port text built from the chosen port.
        mConnection = new StreamConnection(new ConnectionConfiguration(loopback.getHostAddress() + ":" + mServer.getLocalPort()));
        mConnection.connect();
        // accept returns the connection just made, which becomes the peer the tests read and
        // write.
        mPeer = mServer.accept();
    }

    @After
    public void close() throws Exception {
        mConnection.disconnect();
        mPeer.close();
        mServer.close();
    }

    @Test
    public void registerPacketCarriesTeaWrappedPushReq() throws Exception {
        HeartBeater beater = new HeartBeater(Looper.getMainLooper());
        beater.setConnection(mConnection);
        // register sends one frame carrying the given QUA.
        beater.register("test-qua");

        DataInputStream in = new DataInputStream(mPeer.getInputStream());
        // The length word includes its own two bytes, so the body is two shorter; a 50-byte
        // Command arrives with length 52.
        byte[] body = new byte[in.readUnsignedShort() - 2];
        in.readFully(body);
        Command cmd = new Command();
        cmd.readFrom(new JceInputStream(body));
        assertEquals(3, cmd.shCmdId);
        PushReq req = new PushReq();
        // The command body is TEA-coded with the service's first push-data key; decoding it yields
        // the PushReq.
        req.readFrom(new JceInputStream(new TEACoding(QBPushService.PUSH_DATA_TEA_KEY_1).decode(cmd.vCmdBody)));
        assertEquals("test-qua", req.sQua);
        // The register request is expected to carry eActive 4 and request flag 100.
        assertEquals(4, req.eActive);
        assertEquals(100, req.cReqFlag);
    }

    @Test
    public void tipsAfterPongReachTheProcessorTeaWrappedOrPlain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks app 7 as started under this package so pushed data addressed to it has a receiver.
        AppManager.getInstance().appStarted(APP_ID, app.getPackageName(), null, null);
        mConnection.addObserver(new PushRespProcessor());

        OutputStream out = mPeer.getOutputStream();
        // Two bytes sent ahead of any frame, which the test name calls the pong; the frames after
        // them must still be parsed.
        out.write(new byte[] { (byte) 0xFF, 0x05 });
        // The first frame comes from HeartBeater.buildCommand with argument 4, which the test
        // expects to be TEA-wrapped; the second is a command id 2 holding the PushRsp bytes as
        // they are.
        out.write(frame(HeartBeater.buildCommand(pushRsp("tea title"), 4)));
        Command plain = new Command();
        plain.shCmdId = 2;
        plain.vCmdBody = pushRsp("plain title");
        out.write(frame(plain));
        out.flush();

        List<String> titles = new ArrayList<String>();
        // Polls up to 100 times at 100 ms, rebuilding the list each round from a copy of the
        // broadcast intents until both titles appear, expected in the order sent.
        for (int i = 0; i < 100 && titles.size() < 2; i++) {
            Thread.sleep(100);
            titles.clear();
            for (Intent intent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
                if ("com.tencent.push_sdk.service.SHOW_NOTIFICATION".equals(intent.getAction())) {
                    titles.add(intent.getStringExtra("noti_title"));
                }
            }
        }
        assertEquals(Arrays.asList("tea title", "plain title"), titles);
    }

    private static byte[] pushRsp(String title) {
        // Tips type 1 with the title, carried as message type 1 for app 7 in a PushRsp with one
        // data item.
        TipsMsg tips = new TipsMsg();
        tips.bTipsType = 1;
        tips.sTitle = title;
        PushData data = new PushData();
        data.iAppId = APP_ID;
        data.cMsgType = 1;
        data.vbData = HeartBeater.jceToBytes(tips);
        PushRsp rsp = new PushRsp();
        rsp.vMsgData = new ArrayList<PushData>(Arrays.asList(data));
        return HeartBeater.jceToBytes(rsp);
    }

    private static byte[] frame(Command cmd) {
        byte[] body = HeartBeater.jceToBytes(cmd);
        // Prefixes the encoded Command with the frame's total length: a 40-byte body gives a
        // 42-byte frame whose first word is 42.
        byte[] out = new byte[body.length + 2];
        ByteUtils.wordToBytes(out, 0, (short) out.length);
        System.arraycopy(body, 0, out, 2, body.length);
        return out;
    }
}
