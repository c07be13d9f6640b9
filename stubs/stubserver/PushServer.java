// Replacement for the push server that cannot be had here: the TCP socket the push SDK keeps open
// (u16 length-prefixed JCE Commands with TEA bodies, bodiless heartbeats answered with a pong).
package stubserver;

import LIGHTAPP.MTT.Command;
import LIGHTAPP.MTT.E_CMD_TYPE;
import LIGHTAPP.MTT.PushAckReq;
import LIGHTAPP.MTT.PushApk;
import LIGHTAPP.MTT.PushData;
import LIGHTAPP.MTT.PushReq;
import LIGHTAPP.MTT.PushRsp;
import com.tencent.push_sdk.wup.utils.TEACoding;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

class PushServer {
    static final int NEXT_INTERVAL = 270;
    private static final byte[] TEA_KEY = new byte[16];
    private final StubServer owner;
    private final ServerSocket socket = new ServerSocket();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<PushData> pending = new ArrayList<>();
    private final Thread acceptor;

    PushServer(StubServer owner, InetSocketAddress address) throws IOException {
        this.owner = owner;
        socket.bind(address);
        acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client), "stub-push-client").start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "stub-push-accept");
        acceptor.start();
    }

    private void serve(Socket client) {
        try (client) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                int len = in.readUnsignedShort();
                if (len >= 0xFF00) {
                    if (len == 0xFF05) {
                        in.readFully(new byte[in.readUnsignedShort()]);
                    }
                    owner.heartbeats.incrementAndGet();
                    write(client, new byte[] {(byte) (len >> 8), (byte) len});
                    continue;
                }
                byte[] body = new byte[len - 2];
                in.readFully(body);
                Command cmd = StubServer.read(new Command(), body);
                byte[] data = new TEACoding(TEA_KEY).decode(cmd.vCmdBody);
                if (data == null) {
                    continue;
                }
                if (cmd.shCmdId == E_CMD_TYPE._E_CT_PUSH_REQ_TEA_1) {
                    PushReq req = StubServer.read(new PushReq(), data);
                    owner.registers.add(new StubServer.Register(req.vMBId, appIds(req.vDataApk)));
                    clients.add(client);
                    send(client, E_CMD_TYPE._E_CT_PUSH_RSP_TEA_1, rsp(0, true));
                } else if (cmd.shCmdId == E_CMD_TYPE._E_CT_PUSH_ACK_REQ_TEA_1) {
                    PushAckReq ack = StubServer.read(new PushAckReq(), data);
                    if (ack.vMsgInfo != null) {
                        owner.acks.addAll(ack.vMsgInfo);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // connection closed or unreadable: the client reconnects
        } finally {
            clients.remove(client);
        }
    }

    private static Set<Integer> appIds(byte[] pushApk) {
        Set<Integer> ids = new TreeSet<>();
        if (pushApk != null) {
            PushApk apk = StubServer.read(new PushApk(), pushApk);
            if (apk.mAppid2State != null) {
                ids.addAll(apk.mAppid2State.keySet());
            }
        }
        return ids;
    }

    /** Queues a message; it goes out at once to the registered clients, else on the next register. */
    void push(PushData data) {
        synchronized (pending) {
            pending.add(data);
        }
        if (!clients.isEmpty()) {
            sendRsp(0, true);
        }
    }

    void sendRsp(int rtnCode, boolean withMessages) {
        sendAll(E_CMD_TYPE._E_CT_PUSH_RSP_TEA_1, rsp(rtnCode, withMessages));
    }

    /** A TEA-encoded PushRsp, carrying (and taking) the queued messages when asked. */
    private byte[] rsp(int rtnCode, boolean withMessages) {
        PushRsp rsp = new PushRsp();
        rsp.eRtnCode = rtnCode;
        rsp.iNextInterval = NEXT_INTERVAL;
        synchronized (pending) {
            if (withMessages && !pending.isEmpty()) {
                rsp.vMsgData = new ArrayList<>(pending);
                pending.clear();
            }
        }
        return new TEACoding(TEA_KEY).encode(rsp.toByteArray());
    }

    void sendAll(int cmdId, byte[] body) {
        for (Socket client : clients) {
            try {
                send(client, cmdId, body);
            } catch (IOException e) {
                clients.remove(client);
            }
        }
    }

    private static void send(Socket client, int cmdId, byte[] body) throws IOException {
        Command cmd = new Command();
        cmd.shCmdId = (short) cmdId;
        cmd.vCmdBody = body;
        byte[] bytes = cmd.toByteArray();
        byte[] frame = new byte[bytes.length + 2];
        frame[0] = (byte) (frame.length >> 8);
        frame[1] = (byte) frame.length;
        System.arraycopy(bytes, 0, frame, 2, bytes.length);
        write(client, frame);
    }

    private static void write(Socket client, byte[] bytes) throws IOException {
        synchronized (client) {
            OutputStream out = client.getOutputStream();
            out.write(bytes);
            out.flush();
        }
    }

    void close() {
        try {
            socket.close();
            acceptor.join(); // the port is free, and takes no reconnect, once its accept has returned
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException | InterruptedException ignored) {
            // already closed
        }
    }
}
