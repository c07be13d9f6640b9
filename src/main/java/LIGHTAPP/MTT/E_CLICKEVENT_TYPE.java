/*
 * Integer codes for the action a pushed message triggers when clicked, from 0 (no action) to 13
 * (uninstall). These are plain constants with no instances or lookup methods, so callers compare
 * them directly against received int fields.
 */
package LIGHTAPP.MTT;

import java.io.Serializable;

/**
 * Codes 8 to 11 pair a first action with a second step that has to be reported back.
 */
public final class E_CLICKEVENT_TYPE implements Serializable
{
	// 无事件，点击关闭
	public final static int _ECT_NONE = 0;
	// 打开url
	public final static int _ECT_OPEN_URL = 1;
	// 安装软件
	public final static int _ECT_INSTALL_WEBAPP = 2;
	// 更新软件游戏
	public final static int _ECT_UPDATE_SOFTGAME = 3;
	// 更新浏览器
	public final static int _ECT_UPDATE_MTTSOFT = 4;
	// 安装到桌面
	public final static int _ECT_INSTALL_TO_DESKTOP = 5;
	// 推荐内容
	public final static int _ECT_RECOMMOND_CONTENT = 6;
	// 唤起浏览器内某个tab
	public final static int _ECT_OPEN_PUSH = 7;
	// 打开URL, 代表需回传唤起
	public final static int _ECT_OPENURL_OPENPUSH = 8;
	// 打开URL, 代表需回传安装
	public final static int _ECT_OPENURL_INSTALLWEBAPP = 9;
	// 打开URL, 代表需回传安装到桌面
	public final static int _ECT_OPENURL_INSTALLTODESKTOP = 10;
	// 安装, 代表需回传唤起
	public final static int _ECT_INSTALLWEBAPP_OPENPUSH = 11;
	// 安装并唤起
	public final static int _ECT_INSTALLOPEN_LIGHTAPP = 12;
	// 小应用卸载
	public final static int _ECT_UNSTALL_WEBAPP = 13;

}
