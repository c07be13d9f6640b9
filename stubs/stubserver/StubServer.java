// Replacement for the push and WUP servers that cannot be had here (and the plain file hosts the app
// fetches from): starts them on the loopback addresses that the code's placeholder hosts resolve to
// (stubs/hosts) and keeps what the clients send, for tests and the start command.
package stubserver;

import LIGHTAPP.MTT.AppPushCtlReq;
import LIGHTAPP.MTT.MsgFeedBackInfo;
import LIGHTAPP.MTT.PushData;
import LIGHTAPP.MTT.PushReportMsg;
import LIGHTAPP.MTT.TipsMsg;
import com.sun.net.httpserver.HttpServer;
import com.tencent.lightapp.wup.taf.JceInputStream;
import com.tencent.lightapp.wup.taf.JceStruct;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    public static final String WUP_HOST = "proxy.server-list.example";
    public static final String PUSH_HOST = "socket.server-list.example";
    public static final String FILES_HOST = "download.example";
    public static final int PORT = 8080;
    public static final int FILES_PORT = 80;

    /** A register PushReq as the push server received it. */
    public record Register(byte[] guid, Set<Integer> appIds) {
    }

    public final List<Register> registers = new CopyOnWriteArrayList<>();
    public final List<MsgFeedBackInfo> acks = new CopyOnWriteArrayList<>();
    public final List<PushReportMsg> reports = new CopyOnWriteArrayList<>();
    public final List<AppPushCtlReq> pushControls = new CopyOnWriteArrayList<>();
    public final AtomicInteger heartbeats = new AtomicInteger();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Path dataDir = Paths.get("stubs", "stubserver");
    private final AtomicInteger nextMsgId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));
    private final List<HttpServer> http = new ArrayList<>();
    private PushServer push;
    private ExecutorService pool;

    public synchronized StubServer start() throws IOException {
        push = new PushServer(this, address(PUSH_HOST, PORT));
        pool = Executors.newCachedThreadPool();
        HttpStub handler = new HttpStub(this);
        for (InetSocketAddress a : new InetSocketAddress[] {address(WUP_HOST, PORT), address(FILES_HOST, FILES_PORT)}) {
            HttpServer server = HttpServer.create(a, 0);
            server.createContext("/", handler);
            server.setExecutor(pool);
            server.start();
            http.add(server);
        }
        return this;
    }

    public synchronized void stop() {
        if (push != null) {
            push.close();
        }
        for (HttpServer server : http) {
            server.stop(0);
        }
        http.clear();
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /** Pushes a tips message (a notification) to the registered clients, or to the next one; returns its id. */
    public int pushTips(int appId, String title, String text, String url) {
        int id = nextMsgId.incrementAndGet();
        TipsMsg tips = new TipsMsg(id, (byte) 1, text, url, null, 0, (byte) 1, title, "", null, -1, (byte) 0, "");
        PushData data = new PushData();
        data.iAppId = appId;
        data.cMsgType = 1;
        data.vbData = tips.toByteArray();
        data.iMsgId = id;
        data.cNeedFeedBack = 1;
        push(data);
        return id;
    }

    public void push(PushData data) {
        push.push(data);
    }

    /** Tells the connected clients to stop (PushRsp eRtnCode 1). */
    public void shutdownClients() {
        push.sendRsp(1, false);
    }

    /** Sends a Command with the given id and body bytes to the connected clients. */
    public void sendCommand(int cmdId, byte[] body) {
        push.sendAll(cmdId, body);
    }

    /** Serves bytes at a path on the file hosts. */
    public void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** Offers versionCode (and the given APK) in the update file that the app's update check reads. */
    public void setUpdateVersion(int versionCode, byte[] apk) {
        if (apk != null) {
            putFile("/lightapp/lightapp.apk", apk);
        }
        String update = "versionCode=" + versionCode + "\napkUrl=http://" + FILES_HOST + "/lightapp/lightapp.apk\n";
        putFile("/lightapp/update.conf", update.getBytes(StandardCharsets.UTF_8));
    }

    static <T extends JceStruct> T read(T struct, byte[] data) {
        struct.readFrom(new JceInputStream(data));
        return struct;
    }

    private static InetSocketAddress address(String host, int port) throws IOException {
        return new InetSocketAddress(InetAddress.getByName(host), port);
    }

    /** Starts everything; the arguments "appId title text url" push a tips message once a client registers. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer().start();
        if (args.length >= 4) {
            System.out.println("message " + server.pushTips(Integer.parseInt(args[0]), args[1], args[2], args[3]));
        }
    }
}
