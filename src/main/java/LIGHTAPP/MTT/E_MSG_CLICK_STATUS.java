/*
 * Outcome codes reported after a shown message is clicked or dismissed. 0 means it opened, 1 to 6
 * cover ways it was closed or failed, and -1 means unknown.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_MSG_CLICK_STATUS implements Serializable
{
	//未知
	public final static int _EMCS_UNKNOW = -1;
	
	//成功打开
	public final static int _EMCS_OPENSUCC = 0;
	
	//menu点击关闭
	public final static int _EMCS_CLOSED = 1;
	
	//退出浏览器
	public final static int _EMCS_EXIT = 2;
	
	//崩溃或打开失败
	public final static int _EMCS_CRASH_OPENFAILED = 3;
	
	//本消息不再出现
    public final static int _EMCS_NOTSHOWAGAIN = 4;
	
    //信息过多时自动缩进
    public final static int _EMCS_CLOSED_MAXMSGNUM = 5;
    
	//信息过多后设置的不显示
    public final static int _EMCS_CLOSED_BYMERGED = 6;
    
}
