/*
 * Runs WUPTaskProxy against a JDK HttpServer on loopback with three paths. /down answers 503 with
 * no body, /empty answers 200 with no body, and /refuse answers every packet of a request with
 * return code -1. send and sendBatch block on each Callback's latch, so the tests read failed and
 * rsp only after the request has ended. A request that never ends fails the latch assert after 10
 * s. The tests check single and batched requests, with and without a plugin class loader.
 */
package com.tencent.push_sdk.wup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import LIGHTAPP.MTT.TokenFeatureReq;

import com.sun.net.httpserver.HttpServer;
import com.tencent.lightapp.wup.taf.UniPacket;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WUPTaskProxyTest {
    private HttpServer mServer;

    /** Records how the request ended. */
    private static class Callback implements IWUPRequestCallBack {
        /**
         * Released by whichever callback comes first. Fields written before countDown are visible
         * to the thread that returns from await.
         */
        final CountDownLatch done = new CountDownLatch(1);
        boolean failed;
        WUPResponse rsp;

        @Override
        public void onWUPTaskSuccess(WUPRequest request, WUPResponse rsp) {
            this.rsp = rsp;
            done.countDown();
        }

        @Override
        public void onWUPTaskFail(WUPRequest request) {
            failed = true;
            done.countDown();
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and backlog 0 uses the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/down", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        mServer.createContext("/empty", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // answers each packet of the body with return code -1
        mServer.createContext("/refuse", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A batch sends its packets back to back, so getPacketSize moves the offset past each
            // decoded packet to the next one.
            for (int at = 0; at < body.length; ) {
                UniPacket req = new UniPacket();
                req.decode(Arrays.copyOfRange(body, at, body.length));
                at += req.getPacketSize();
                UniPacket rsp = new UniPacket();
                rsp.setServantName(req.getServantName());
                rsp.setFuncName(req.getFuncName());
                // A return code of -1 under the empty key, so isSuccess on the decoded reply must
                // be false.
                rsp.put("", -1);
                out.write(rsp.encode());
            }
            // The length is known up front, so the reply is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, out.size());
            exchange.getResponseBody().write(out.toByteArray());
            exchange.close();
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    /** A request whose structs resolve with the given class loader, as a plugin's do (null: the app's). */
    private static WUPRequest request(Callback cb, ClassLoader loader) {
        TokenFeatureReq req = new TokenFeatureReq();
        req.vMBId = new byte[16];
        req.sUid = "u1";
        // getClassLoader is overridden so that the test chooses the loader the response structs
        // resolve with.
        WUPRequest request = new WUPRequest("appinfo", "doTokenFeature", cb) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        };
        request.put("req", req);
        return request;
    }

    private String url(String path) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + mServer.getAddress().getPort() + path;
    }

    private Callback send(String path, ClassLoader loader) throws Exception {
        Callback cb = new Callback();
        WUPRequest request = request(cb, loader);
        request.setUrl(url(path));
        // send must accept the request, and the callback must then fire within 10 s.
        assertTrue(WUPTaskProxy.send(request));
        assertTrue(cb.done.await(10, TimeUnit.SECONDS));
        return cb;
    }

    /** Sends two requests in one batch and waits for both to end. */
    private Callback[] sendBatch(String path, ClassLoader loader) throws Exception {
        // One callback per request, so each request's outcome is checked on its own.
        Callback[] cbs = { new Callback(), new Callback() };
        MultiWUPRequest batch = new MultiWUPRequest() {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        };
        batch.getRequests().add(request(cbs[0], loader));
        batch.getRequests().add(request(cbs[1], loader));
        batch.setUrl(url(path));
        assertTrue(WUPTaskProxy.send(batch));
        for (Callback cb : cbs) {
            assertTrue(cb.done.await(10, TimeUnit.SECONDS));
        }
        return cbs;
    }

    @Test
    public void httpErrorIsReportedAsFailure() throws Exception {
        assertTrue(send("/down", null).failed);
        Callback[] batch = sendBatch("/down", null);
        // An HTTP error fails every request in the batch, not only the first.
        assertTrue(batch[0].failed && batch[1].failed);
    }

    @Test
    public void emptyReplyIsReportedAsFailure() throws Exception {
        assertTrue(send("/empty", null).failed);
    }

    @Test
    public void pluginRequestsKeepTheServersReturnCode() throws Exception {
        // The test's own class loader is passed as the plugin's, so the non-null loader path is
        // taken.
        ClassLoader plugin = getClass().getClassLoader();
        assertFalse(send("/refuse", plugin).rsp.isSuccess());
        Callback[] batch = sendBatch("/refuse", plugin);
        // Neither batched reply may report success: both must keep the server's -1.
        assertFalse(batch[0].rsp.isSuccess() || batch[1].rsp.isSuccess());
    }
}
