package com.tencent.push_sdk.wup;

import com.tencent.lightapp.wup.taf.UniPacket;

/**
 * 
 *
 *         首页打开服务器状态类型
 */
public interface IWUPConnection {

	/**
	 * Values for setFromWhere.
	 */
	public static final byte FROMWHERE_WEBVIEW = 0;
	public static final byte FROMWHERE_ADDRESSBAR = 1;

	/**
	 * 与服务器建立连接
	 * 
	 * @param time
	 */
	public abstract void connectServer(long time);

	/**
	 * 
	 * 与服务器断开连接
	 */
	public abstract void disConnectServer();

	/**
	 * @param packet
	 *            发包给服务器,包中带有URL，如果不带URL，则用连接时指定的URL
	 */
	public abstract void sendData(UniPacket packet);

	/**
	 * 
	 * @return 是否已连接到服务器端
	 */
	public abstract boolean isConnected();

	public void setIsNeedPendingAll(boolean flag);

	public void setWupConnectionListener(WUPConnectionListener listener);

	/**
	 * 复位WUPConnection状态,以便重新连接/
	 * 
	 * @param flag
	 *            1 for connection failed<BR>
	 *            2 for reconnectAgain
	 */
	public void reset(int flag);

	public void setFromWhere(byte fromWhere);

	public String getServer();
}
