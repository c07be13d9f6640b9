/*
 * Status codes for one attempt to show a message. Codes 1 to 5 give reasons it was not shown, 10
 * to 12 name the way it was shown, 13 reports a webview I/O error, and -1 means unknown.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_MSG_SHOW_STATUS implements Serializable
{
	 //未知
    public final static int _EMSS_UNKNOW = -1;
    
    //获取关注列表数据失败
    public final static int _EMSS_SGGET_LIST_FAILED = 1;
	
	//没有最新消息更新
	public final static int _EMSS_SG_NOUPDATE = 2;
	
	//网络异常
	public final static int _EMSS_NETWORK_ERROR = 3;
	
	//静默关闭了消息提醒
	public final static int _EMSS_SET_MSG_CLOSED = 4;
	
	//消息通知被管控
	public final static int _EMSS_MSG_FORBIDDEN = 5;
	
	//通知栏消息弹窗
	public final static int _EMSS_SUCC_NOTIFY = 10;
	
	//webview内消息弹窗
	public final static int _EMSS_SUCC_INNER = 11;
	
	//通知栏消息弹窗带按钮
	public final static int _EMSS_SUCC_NOTIFY_WITHBTN = 12;
	
	//webview,io异常
	public final static int _EMSS_INNER_HOSTERROR = 13;
	
}
