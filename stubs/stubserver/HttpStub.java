// Replacement for the WUP servers that cannot be had here (UniPacket calls over HTTP POST from the push
// SDK and the light app), and for the placeholder file hosts (GET with Range and Content-Disposition).
package stubserver;

import LIGHTAPP.MTT.GuidRsp;
import LIGHTAPP.MTT.JoinIPInfo;
import LIGHTAPP.MTT.LightAppBasicInfo;
import LIGHTAPP.MTT.LightAppControl;
import LIGHTAPP.MTT.LightAppControlItem;
import LIGHTAPP.MTT.LightAppData;
import LIGHTAPP.MTT.LightAppReq;
import LIGHTAPP.MTT.LightAppRsp;
import LIGHTAPP.MTT.ReportPushMsgReq;
import LIGHTAPP.MTT.RouteIPListReq;
import LIGHTAPP.MTT.RouteIPListRsp;
import LIGHTAPP.MTT.TokenFeatureReq;
import LIGHTAPP.MTT.TokenFeatureRsp;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.tencent.lightapp.wup.taf.UniPacket;
import com.tencent.push_sdk.wup.utils.DesUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Objects;
import javax.crypto.Cipher;

class HttpStub implements HttpHandler {
    private final StubServer owner;
    private final SecureRandom random = new SecureRandom();

    HttpStub(StubServer owner) {
        this.owner = owner;
    }

    /** Gives access to the request id of a decoded packet. */
    static final class Packet extends UniPacket {
        int requestId() {
            return _package.iRequestId;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                reply(ex, 200, wup(ex.getRequestBody().readAllBytes()));
            } else {
                file(ex);
            }
        } catch (Exception e) {
            reply(ex, 400, null);
        } finally {
            ex.close();
        }
    }

    private byte[] wup(byte[] body) throws Exception {
        Packet req = new Packet();
        req.setEncodeName("utf8");
        req.decode(body);
        Packet rsp = new Packet();
        rsp.setServantName(req.getServantName());
        rsp.setFuncName(req.getFuncName());
        rsp.setRequestId(req.requestId());
        rsp.put("", answer(req.getServantName() + "/" + req.getFuncName(), req, rsp));
        return rsp.encode();
    }

    /** Handles one call: puts the reply struct as "rsp" and returns the call's return code. */
    private int answer(String call, UniPacket req, UniPacket rsp) throws Exception {
        switch (call) {
            case "CMD_GUID/getGuid": {
                GuidRsp guid = new GuidRsp();
                guid.vGuid = new byte[16];
                random.nextBytes(guid.vGuid);
                guid.vGuid[15] |= 1;
                guid.vValidation = DesUtils.des3Encrypt(new byte[24], guid.vGuid, Cipher.ENCRYPT_MODE);
                rsp.put("rsp", guid);
                return 0;
            }
            case "proxyip/getIPListByRouter": {
                RouteIPListReq route = req.get("req");
                RouteIPListRsp lists = new RouteIPListRsp();
                lists.vIPInfos = new ArrayList<>();
                for (int type : route.vIPType) {
                    JoinIPInfo info = new JoinIPInfo();
                    info.eIPType = type;
                    info.vIPList = new ArrayList<>();
                    info.vIPList.add((type == 10 ? StubServer.PUSH_HOST : StubServer.WUP_HOST) + ":" + StubServer.PORT);
                    lists.vIPInfos.add(info);
                }
                rsp.put("rsp", lists);
                return 0;
            }
            case "pushreport/reportMsgStatus": {
                byte[] data = DesUtils.desEncrypt(new byte[8], req.<byte[]>get("vtData"), 0);
                ReportPushMsgReq report = StubServer.read(new ReportPushMsgReq(), data);
                if (report.vtReportMsg != null) {
                    owner.reports.addAll(report.vtReportMsg);
                }
                return 0;
            }
            case "appinfo/doTokenFeature": {
                TokenFeatureReq feature = req.get("req");
                TokenFeatureRsp token = new TokenFeatureRsp();
                String seed = feature.sUid + "|" + feature.sFeature + "|" + feature.sUrl;
                token.sToken = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1")
                        .digest(seed.getBytes(StandardCharsets.UTF_8)));
                token.iAppId = feature.iAppId;
                token.sUrl = feature.sUrl;
                token.cOnOff = 1;
                rsp.put("rsp", token);
                return 0;
            }
            case "appinfo/doAppPushCtlEx":
                owner.pushControls.add(req.get("req"));
                return 0;
            case "appinfo/getLightAppData":
                rsp.put("rsp", lightAppData(req.<LightAppReq>get("req").iAppId));
                return 0;
            default:
                return -1;
        }
    }

    /** The light app's data with the tabs of the data file tabs.txt (title, URL, default flag). */
    private LightAppRsp lightAppData(int appId) throws IOException {
        LightAppData data = new LightAppData();
        data.stBasicInfo = new LightAppBasicInfo();
        data.stBasicInfo.iAppId = appId;
        data.stControl = new LightAppControl();
        data.stControl.vItem = new ArrayList<>();
        for (String line : Files.readAllLines(owner.dataDir.resolve("tabs.txt"))) {
            String[] tab = line.split("\t");
            if (!line.startsWith("#") && tab.length == 3) {
                LightAppControlItem item = new LightAppControlItem();
                item.sName = tab[0];
                item.sUrl = tab[1];
                item.bIsDefault = "1".equals(tab[2]);
                data.stControl.vItem.add(item);
            }
        }
        LightAppRsp rsp = new LightAppRsp();
        rsp.stLightAppData = data;
        return rsp;
    }

    /** A file put at run time, else one of the data folder files/; Range gives a part of it. */
    private void file(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        Path stored = owner.dataDir.resolve("files").resolve(path.substring(1)).normalize();
        byte[] data = owner.files.get(path);
        if (data == null && Files.isRegularFile(stored)) {
            data = Files.readAllBytes(stored);
        }
        if (data == null) {
            reply(ex, 404, null);
            return;
        }
        Headers headers = ex.getResponseHeaders();
        String name = path.substring(path.lastIndexOf('/') + 1);
        headers.set("Content-Type", name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream"));
        for (String param : Objects.requireNonNullElse(uri.getQuery(), "").split("&")) {
            if (param.startsWith("filename=")) {
                headers.set("Content-Disposition", "attachment; filename=\"" + param.substring(9) + "\"");
            }
        }
        headers.set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", 2);
            from = Integer.parseInt(bounds[0].trim());
            if (!bounds[1].isBlank()) {
                to = Math.min(to, Integer.parseInt(bounds[1].trim()));
            }
            headers.set("Content-Range", from > to ? "bytes */" + data.length : "bytes " + from + "-" + to + "/" + data.length);
            if (from > to) {
                reply(ex, 416, null);
                return;
            }
            status = 206;
        }
        reply(ex, status, Arrays.copyOfRange(data, from, to + 1));
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null) {
            ex.getResponseBody().write(body);
        }
    }
}
