/*
 * Category codes for received messages, from 1 (tips) to 6 (extended data). Code 0 is unused.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_Msg_Type implements Serializable
{
	//提示信息
	public final static int _EMT_TIPS_MSG = 1;
	
	//透出信息
	public final static int _EMT_APP_MSG = 2;
	
	//更新图标信息
	public final static int _EMT_CHGICON_MSG = 3;
	
	//公共模块信息
	public final static int _EMT_APP_COMM_MSG = 4;
	
	//cmd 类消息
	public final static int _EMT_CMD_MSG = 5;
	
	//扩展信息区
	public final static int _EMT_EXTEND_MSG = 6;
}
