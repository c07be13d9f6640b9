// Replacement for the light-app WUP SDK (com.tencent.wup_sdk): POSTs a UniPacket (servant appinfo,
// func getLightAppData, "req" = LightAppReq) to the WUP endpoint and hands the LightAppRsp's data to
// the callback.
package com.tencent.wup_sdk;

import android.content.Context;

import LIGHTAPP.MTT.LightAppData;
import LIGHTAPP.MTT.LightAppReq;
import LIGHTAPP.MTT.LightAppRsp;

import com.tencent.lightapp.Tencent.logging.AppConfig;
import com.tencent.lightapp.wup.taf.UniPacket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WUPManager {
	static final String SERVER_URL = "http://proxy.server-list.example:8080";
	private static WUPManager instance = null;
	private AppConfig mConfig = null;
	private int mRequestId = 0;

	public static synchronized WUPManager getInstance() {
		if (instance == null) {
			instance = new WUPManager();
		}
		return instance;
	}

	public void init(Context context, AppConfig config) {
		mConfig = config;
	}

	/** Asks on a worker thread; the flag is not used. */
	public void requestAppInfo(final IAppInfoFetchCallback callback, boolean flag) {
		final int requestId = ++mRequestId;
		new Thread() {
			@Override
			public void run() {
				LightAppData data = fetch(requestId);
				if (data != null) {
					callback.onSuccess(data);
				} else {
					callback.onFailure();
				}
			}
		}.start();
	}

	private LightAppData fetch(int requestId) {
		try {
			LightAppReq req = new LightAppReq();
			req.iAppId = Integer.parseInt(mConfig.getAppId());
			UniPacket packet = new UniPacket();
			packet.setRequestId(requestId);
			packet.setServantName("appinfo");
			packet.setFuncName("getLightAppData");
			packet.put("req", req);
			byte[] body = packet.encode();

			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL).openConnection();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try {
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					reply.write(buffer, 0, n);
				}
				in.close();
			} finally {
				conn.disconnect();
			}

			UniPacket answer = new UniPacket();
			answer.decode(reply.toByteArray());
			Integer ret = answer.get("");
			LightAppRsp rsp = answer.get("rsp");
			return (ret != null && ret == 0 && rsp != null) ? rsp.stLightAppData : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
