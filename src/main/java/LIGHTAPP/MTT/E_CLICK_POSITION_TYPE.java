/*
 * Integer codes for where on a displayed message the user clicked. They run from 1 to 7, with -1
 * meaning unknown; 0 is not used.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_CLICK_POSITION_TYPE implements Serializable
{
	//未知
	public final static int _ECPT_UNKNOW = -1;

	//点击内容
	public final static int _ECPT_TEXT = 1;

	//点击外层
	public final static int _ECPT_MENU = 2;

	//点击图标
	public final static int _ECPT_ICON = 3;

	//点击关闭
	public final static int _ECPT_CLOSE = 4;
	
	//本消息不再出现
	public final static int _ECPT_NOTSHOWAGAIN = 5;
	
	//信息过多时自动缩进
    public final static int _ECPT_AUTO_CLOSE = 6;
	
	//信息过多后设置的不显示
    public final static int _ECPT_BE_MERGED = 7;
    
	
    

}
