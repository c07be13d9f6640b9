/*
 * Command codes that tag each packet between the browser and the push server. Apart from 0, which
 * the server sends to order a reconnect, the codes come in pairs: each browser request has an odd
 * code, and the matching server response is that code plus one. For example, heartbeat request 7
 * is answered by 8.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_CMD_TYPE implements Serializable
{
	//服务器通知端上重连接合包命令
	public final static int _E_CT_NOTIFY_MERGER_PACKAGE = 0;
	
	//浏览器端发送获取推送内容请求
	public final static int _E_CT_PUSH_REQ = 1;
	//服务器返回获取推送内容响应
	public final static int _E_CT_PUSH_RSP = 2;
	//浏览器端发送获取推送内容teaflake请求
	public final static int _E_CT_PUSH_REQ_TEA_1 = 3;
	//服务器返回获取推送内容teaflake响应
	public final static int _E_CT_PUSH_RSP_TEA_1 = 4;
	
	//浏览器端发送上报用户操作teaflake请求
	public final static int _E_CT_REPORT_REQ_TEA_1 = 5;
	//服务器返回上报用户操作teaflake响应
	public final static int _E_CT_REPORT_RSP_TEA_1 = 6;	
	
	//浏览器端建立连接后发送心跳包请求
	public final static int _E_CT_BEATHEART_REQ = 7;
	//服务器返回心跳包命令
	public final static int _E_CT_BEATHEART_RSP = 8;	
	
	//浏览器端发送推送确认teaflake请求
	public final static int _E_CT_PUSH_ACK_REQ_TEA_1 = 9;
	//服务器返回推送确认teaflake响应
	public final static int _E_CT_PUSH_ACK_RSP_TEA_1 = 10;	
	
	
	
}
