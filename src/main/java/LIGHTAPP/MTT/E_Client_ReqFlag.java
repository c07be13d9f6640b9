/*
 * Reason codes the client attaches to a request to say what triggered it. Routine link, relink,
 * heartbeat and feedback reasons use 0 to 6. Start-related flags use 97 to 100.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_Client_ReqFlag implements Serializable
{
	//定时器启动
	public final static int _ECRF_COMM_LINK = 0;
	
	//请求超时重连
	public final static int _ECRF_TIMEOUT_RELINK = 1;
	
	//网络切换重连
	public final static int _ECRF_CHANGENET_RELINK = 2;
	
	//连接错误断开重连
	public final static int _ECRF_ERRDISCONN_RELINK = 3;
	
	//强制心跳
	public final static int _ECRF_FORCE_BEATHEART = 4;
	
	//不同类型信息反馈
	public final static int _ECRF_MSG_FEEDBACK = 5;
	
	//心跳包
	public final static int _ECRF_COMM_BEATHEART = 6;
	
	/**
	 * These three values lie far above 0 to 6, so they cannot collide with the routine reasons.
	 */
	public final static int _ECRF_FIRST_START_BROWSER = 99;
	public final static int _ECRF_INSTALL_FIRST_START = 98;
	public final static int _ECRF_NEWINSTALL_FIRST_START = 97;
	
	//BrowserLightApp启动添加此标志
	public final static int _ECRF_START_LIGHTAPP = 100;
	
}
