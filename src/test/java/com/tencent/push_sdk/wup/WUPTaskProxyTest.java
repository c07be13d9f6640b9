package com.tencent.push_sdk.wup;

import static org.junit.Assert.assertTrue;

import LIGHTAPP.MTT.TokenFeatureReq;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WUPTaskProxyTest {
    private HttpServer mServer;

    /** Records how the request ended. */
    private static class Callback implements IWUPRequestCallBack {
        final CountDownLatch done = new CountDownLatch(1);
        boolean failed;

        @Override
        public void onWUPTaskSuccess(WUPRequest request, WUPResponse rsp) {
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
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/down", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private Callback send(String path) throws Exception {
        Callback cb = new Callback();
        TokenFeatureReq req = new TokenFeatureReq();
        req.vMBId = new byte[16];
        req.sUid = "u1";
        WUPRequest request = new WUPRequest("appinfo", "doTokenFeature", cb);
        request.put("req", req);
        request.setUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + mServer.getAddress().getPort() + path);
        assertTrue(WUPTaskProxy.send(request));
        assertTrue(cb.done.await(10, TimeUnit.SECONDS));
        return cb;
    }

    @Test
    public void httpErrorIsReportedAsFailure() throws Exception {
        assertTrue(send("/down").failed);
    }
}
