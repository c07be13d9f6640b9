/*
 * Result codes from opening a notification: 0 and 1 are normal outcomes, and -1 to -4 are error
 * categories.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_NOTIFY_RTN_CODE implements Serializable
{
	//通知栏打开成功
	public final static int _ENRC_NOTIFY_SUCC = 0;
	
	//通知栏通知关闭
	public final static int _ENRC_NOTIFY_CLOSE = 1;
	
	//通知栏系统异常
	public final static int _ENRC_NOTIFY_SYSERR = -1;
	
	//通知栏参数错误
	public final static int _ENRC_NOTIFY_PARAMERR = -2;
	
	//通知栏微包数据格式错误
	public final static int _ENRC_NOTIFY_MINIBODYERR = -3;
	
	//通知栏加密或解密错误
	public final static int _ENRC_NOTIFY_DECRYPTERR = -4;
	
}
