/*
 * Codes choosing how or whether a tip is shown. 0 suppresses display, and 1 to 7 name the display
 * variants.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

public final class E_Tips_Type implements Serializable
{
	//不显示
	public final static int _ETT_SHOW_NULL = 0;
	
	//自动更新
	public final static int _ETT_BROWSER_AUTO = 1;
	
	//浏览器外部更新
	public final static int _ETT_BROWSER_OUTER = 2;
	
	//浏览器APP更新
	public final static int _ETT_BROWSER_APP = 3;
	
	//浏览器直达
	public final static int _ETT_FIRST_PAGE = 4;
	
	//快速导航
	public final static int _ETT_QUICK_LINK = 5;
	
	//浏览器内部使用
	public final static int _ETT_BROWSER_INNER = 6;
	
	//微云显示
	public final static int _ETT_WEIYUN_SHOW = 7;
}
