/*
 * Shows a light app as a row of tabs, each with its own WebView inside a wrap view, plus a
 * second-level page that can replace the tab row. onCreate reads tab urls and titles through
 * initTabInfo, from the local database or by asking WUPManager. sendInitUIMessage waits on
 * tabsLoaded, and then initUI builds the webviews, menu, tabs and the sub-page bar. The inherited
 * mWebView and mWebViewWrap track the page on screen: selectTab, restoreWebView and switchUI
 * reassign them, and the back key, menu, font size and night mode act on them. currentPageMode
 * chooses between tab mode and sub-page mode, and switchUI rebuilds the views to match it; under
 * memory pressure hidden tab webviews are destroyed and recreated when their tab is selected
 * again.
 */
package com.tencent.lightapp.Tencent.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.ActivityRegistry;
import com.tencent.lightapp.Tencent.CommonDialog;
import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.logging.DebugLog;
import com.tencent.lightapp.Tencent.set.SetActivity;
import com.tencent.lightapp.Tencent.share.qq.QzoneShare;
import com.tencent.lightapp.Tencent.sharedialog.ShareItem;
import com.tencent.lightapp.Tencent.webviewwrap.BaseWebViewWrap;
import com.tencent.lightapp.Tencent.webviewwrap.CustomWebView;
import com.tencent.lightapp.Tencent.webviewwrap.WebViewFactory;
import com.tencent.lightapp.Tencent.webviewwrap.WebViewWrapFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.wup_sdk.WUPManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MultiTabActivity extends BaseActivity {
	/**
	 * Page-mode values compared against currentPageMode; switchPageMode stores one, and switchUI
	 * and the menu, back-key and full-screen code branch on it.
	 */
	public static int PAGE_MODE_MAIN = 0;
	public static int PAGE_MODE_SUB  = 1;

	/**
	 * Polling task that sendInitUIMessage schedules on timer while tab info has not arrived yet.
	 */
	private TimerTask tabsLoadedCheckTask;
	private int currentPageMode = PAGE_MODE_MAIN;
	private TabHost tabHost = null;
	/**
	 * Above this many tabs, initTab sizes each tab so that four and a half fit in the row, letting
	 * part of the next tab show.
	 */
	private int maxVisibleTabs = 4;
	// 标签总数
	int tabCount = 0;
	// 当前tab的索引
	private int currentTabIndex = 0;
	// 每个tab一个webview
	private WebView tabWebViews[] = null;
	// 每个tab的webview对应的wrap
	private BaseWebViewWrap tabWebViewWraps[] = null;
	// tab信息未就绪时用于定时执行的timer，时间间隔100ms
	Timer timer = null;
	
	/**
	 * Passed to WUPManager.requestAppInfo by initTabInfo when the database holds no tab rows.
	 */
	MultiTabActivityAppInfoCallback appInfoCallback = new MultiTabActivityAppInfoCallback(this);
	// 菜单按钮
	private ImageButton menuButton = null;
	// 闪屏布局
	RelativeLayout splashLayout = null;
	// 消息循环句柄
	Handler handler = new MultiTabActivityHandler(this);
	// 拉资源配置信息失败提示框
	private CommonDialog pullTabInfoFailedDialog = null;
	// 进入二级页面的返回按钮
	private RelativeLayout backLayout = null;
	// 进入二级页面的返回按钮
	private ImageButton backButton = null;
	// 进入二级页面的标题
	private TextView backTitleText = null;
	// 二级页面静态wrap	
	BaseWebViewWrap subPageWrap = null;
	// 二级页面静态webview
	private WebView subPageWebView = null;
	
	// 每个tab的webview是否已经加载url
	private boolean tabWebViewLoaded[] = null; 
	/**
	 * Set only by initTabInfo after local rows are read; sendInitUIMessage checks it to choose
	 * between an immediate UI init and polling.
	 */
	boolean tabsLoaded = false;
	// 每个tab的url
	String tabUrls[] = null;
	// 每个tab的标题
	String tabTitles[] = null;
	// 默认页
	int defaultTabIndex = 0;

	// 保存tab的最新地址，当选中该tab时加载
	String pendingUrls[] = null;
	// 本地没有tab数据，需要从服务器拉取
	boolean noLocalTabs = false;

	@Override
	protected void handleIntent(Intent intent) {}

	/**
	 * The splash is attached to the root layout mainpage_multitab, kept in splashLayout so
	 * removeSplash detaches it from the same view.
	 */
	@Override
	public void addSplash() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--addSplash--");
		splashLayout = (RelativeLayout)findViewById(R.id.mainpage_multitab);
		addSplash(splashLayout);
	}
	
	/**
	 * Builds the menu entries in the order they are added: three for a sub page, seven for the tab
	 * screen. Each ShareItem takes a numeric id, an icon and a label.
	 */
	@Override
	public ArrayList getLightAppMenuItems() {
		Resources res = getResources();
		ArrayList items = new ArrayList();

		ShareItem reloadItem = new ShareItem(
				0, 
				res.getDrawable(R.drawable.light_app_reload_btn_normal_bkg),
				"\u5237\u65b0");
		ShareItem shareItem = new ShareItem(
				1,
				res.getDrawable(R.drawable.light_app_share_normal), 
				"\u5206\u4eab");
		ShareItem openUrlByBrowser = new ShareItem(
				6, 
				res.getDrawable(R.drawable.light_app_open_by_mtt_normal),
				"\u6d4f\u89c8\u5668\u6253\u5f00");
		ShareItem appInfoItem = new ShareItem(4,
				res.getDrawable(R.drawable.light_app_info_normal),
				"\u68c0\u67e5\u66f4\u65b0");
		ShareItem apkListItem = new ShareItem(5,
				res.getDrawable(R.drawable.light_app_download_normal),
				"\u4e0b\u8f7d");
		ShareItem exitItem = new ShareItem(7,
				res.getDrawable(R.drawable.light_app_exit_normal),
				"\u9000\u51fa");
		ShareItem setItem = new ShareItem(2,
				res.getDrawable(R.drawable.light_app_setting_normal),
				"\u8bbe\u7f6e");
		ShareItem appCenterItem = new ShareItem(8,
				res.getDrawable(R.drawable.light_app_setting_normal),
				"\u66f4\u591a\u5e94\u7528");

		// A sub page offers only reload, share and open-in-browser; the tab screen adds download,
		// settings, more apps and exit.
		if (pageMode() == PAGE_MODE_SUB) {
			items.add(reloadItem);  // 刷新
			items.add(shareItem);   // 分享
			items.add(openUrlByBrowser);    // 使用浏览器打开
		} else {
			items.add(reloadItem);   // 刷新
			items.add(shareItem);    // 分享
			items.add(apkListItem);  // 下载
			items.add(setItem);      // 设置
			items.add(appCenterItem); // 更多应用
			items.add(openUrlByBrowser);    // 使用浏览器打开
			items.add(exitItem);
		}

		return items;
	}

	@Override
	public void handlePushLoadUrlMsg() {}

	/**
	 * mReady is set only after every view exists. The 10-second WUP pull is queued only when tabs
	 * came from local storage, because with no local tabs initTabInfo has already sent the
	 * request.
	 */
	@Override
	public void initUI() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--initUI--");
		// Order matters here. initWebView creates the wraps and gives each one an id, and
		// initTab then uses those ids as tab content. Swapping the two calls would read
		// null wraps.
		initWebView();
		initMenu();
		initTab();
		initSubPageTitle();
		
		if (!noLocalTabs)
			handler.sendEmptyMessageDelayed(MSG_PULL_DATA_FROM_WUP, 10000L);
		
		// 读取配置文件，进行ui的设置
		readConfigurationFileToSetUI();
		// 标识准备完毕
		mReady = true;
	}

	/**
	 * Allocates the per-tab arrays to tabCount and fills one slot per tab. With tabCount 0 the
	 * arrays are empty and mWebView is left unchanged.
	 */
	@Override
	public void initWebView() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--initWebView--");

		// tab内容显示区域
		FrameLayout main = (FrameLayout) findViewById(android.R.id.tabcontent);
		
		tabWebViewLoaded = new boolean[tabCount];
		tabWebViews = new WebView[tabCount];
		tabWebViewWraps = new BaseWebViewWrap[tabCount];
		
		for (int i=0;i<tabCount;i++) {
			
			tabWebViewLoaded[i] = false;
			
			// 创建主页webview
			tabWebViews[i] = WebViewFactory.create(this,
					WebViewFactory.cacheModeDefault);
			
			// When needSetSoftLayerType returns true, the webview is forced to software rendering.
			if (this.needSetSoftLayerType()) {
				tabWebViews[i].setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			
			// 设置WebView wrap
			String wrapName = "CommonWebViewWrap";
			tabWebViewWraps[i] = WebViewWrapFactory
					.create(wrapName, getApplicationContext());

			// 该id用作tab的内容id
			tabWebViewWraps[i].setId(AppConfig.viewIdBase + AppConfig.nextViewIdOffset++);

			tabWebViewWraps[i].addView(tabWebViews[i],new RelativeLayout.LayoutParams(
                		RelativeLayout.LayoutParams.FILL_PARENT,
                		RelativeLayout.LayoutParams.FILL_PARENT));
			// init receives the activity and the same webview that was just added as the wrap's
			// child.
			tabWebViewWraps[i].init(this, tabWebViews[i]);
			// 添加主页
			main.addView(tabWebViewWraps[i]);
		}
		
		// Tab 0 is the default current page only until initTab calls selectTab with
		// defaultTabIndex.
		if (tabCount > 0) {
		    mWebView = tabWebViews[0];
		    mWebViewWrap = tabWebViewWraps[0];
		}
	}

	@Override
	public boolean isHomePage(String url) {
		boolean ret = false;
		if(null != url){
			for(int i = 0;i < tabCount;i++){
				if(tabUrls[i].equals(url))
					return true;
			}
		}
		return ret;
	}
	
	/**
	 * The dot set here is cleared by selectTab when the tab is opened; that visit loads
	 * pendingUrls for the tab, or its own url.
	 */
	public void notifyToSetRedDot(int tabID) {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--notifyToSetRedDot--");
		TabWidget tabWidget = tabHost.getTabWidget();
		// Out-of-range tab ids are ignored. The red dot is child 1 of the inner layout of the tab
		// indicator, the same layout that initTab inflates.
		if (tabID < tabWidget.getChildCount() && tabID >= 0) {
			RelativeLayout tab = (RelativeLayout) tabWidget.getChildAt(tabID);
			RelativeLayout tabInner = (RelativeLayout)tab.getChildAt(0);
			ImageView imageRed = (ImageView)tabInner.getChildAt(1);
			imageRed.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (BaseActivity.REQ_FILE_CHOOSE == requestCode) {
			if (pageMode() == PAGE_MODE_MAIN) {
				if (tabWebViewWraps[currentTabIndex] != null)
					tabWebViewWraps[currentTabIndex].onFileChooseResult(resultCode, data);
			} else {
				this.subPageWrap.onFileChooseResult(resultCode, data);
			}
		} else {
			// 处理qzone分享后的回调
			QzoneShare.handleActivityResult(requestCode, resultCode, data);
		}		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before addSplash looks up mainpage_multitab. initTabInfo
		// fills tabCount, tabUrls and tabTitles, which initUI later reads.
		super.onCreate(savedInstanceState);
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--onCreate--");
		setContentView(R.layout.multi_tab_layout);
		// 将自己注册到全局列表中
		ActivityRegistry.getInstance().add(this);
		// 读取tab信息
		initTabInfo();
		// 加入闪屏页面
		addSplash();
	}

	@Override //点击了返回键 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (KeyEvent.KEYCODE_BACK == keyCode) {				
				if ( !mWebView.canGoBack()) {//webview不能后退					
					if (backToMainPage())//不是主页, 认为back被处理了
						return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override //清理非当前的webview 
	public void onLowMemory() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivitylow-mem-proc",
					"onLowMemory() is called.");

		// Frees every tab WebView except the one on screen and nulls its slot. selectTab later
		// recreates a nulled slot through restoreWebView, which reloads the tab's url.
		if ((null != tabWebViews) && (tabWebViewWraps != null)) {
			int webViewLength = tabWebViews.length;
			for (int i = 0; i < webViewLength; i++) {

				WebView tmpWeb = tabWebViews[i];
				if ((null != tmpWeb) && (tmpWeb != mWebView)) {
					tmpWeb.destroy();

					tabWebViewWraps[i].removeView(tmpWeb);
					tabWebViews[i] = null;

					if (DebugLog.enabled)
						DebugLog.log("MultiTabActivitylow-mem-proc", "tab " + i
								+ "'s webivew is saved to bundle");
				}
			}
		}
	}

	@Override //同步打开更多应用 
	public void openAppCenter() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--openAppCenter--");
		if (mWebView == null)
			return;
		
		setUrl(AppConfig.getApkListUrl());      // 切换到应用页

		if (pageMode() == PAGE_MODE_MAIN) {
			mWebView.stopLoading();
			switchPageMode(PAGE_MODE_SUB);
			switchUI();
		}
	}

	public int pageMode() {
		return this.currentPageMode;
	}

	@Override
	public void readConfigurationFileToSetUI() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--readConfigurationFileToSetUI--");
		if (mWebView == null)
			return;
		boolean isX5Core = true;
		if (mWebView.getX5WebViewExtension() == null) {
			isX5Core = false;
		}

		SharedPreferences sSettingsPreferences = getSharedPreferences(
				"lightapp_configuration", Context.MODE_PRIVATE);
		String defFontSize = sSettingsPreferences.getString("fontSize",
				SetActivity.fontSizesString[1]);
		
		// 保存当前是否为x5内核
		sSettingsPreferences.edit().putString("isx5core",
				isX5Core == true ? "true" : "false").commit();

		WebSettings.TextSize fontSize = WebSettings.TextSize.NORMAL;
		// Each of the four stored strings maps by its index to SMALLER, NORMAL, LARGER or LARGEST.
		// For example, a value equal to fontSizesString[2] gives LARGER, and an unknown string
		// keeps NORMAL.
		if (defFontSize.equals(SetActivity.fontSizesString[0]))
			fontSize = WebSettings.TextSize.SMALLER;
		else if (defFontSize.equals(SetActivity.fontSizesString[1]))
			fontSize = WebSettings.TextSize.NORMAL;
		else if (defFontSize.equals(SetActivity.fontSizesString[2]))
			fontSize = WebSettings.TextSize.LARGER;
		else if (defFontSize.equals(SetActivity.fontSizesString[3]))
			fontSize = WebSettings.TextSize.LARGEST;

		for (int i=0;i<tabCount;i++) {
			if (tabWebViews[i] != null) {
				tabWebViews[i].getSettings().setTextSize(fontSize);
			}
		}

		// setDayOrNight takes true for day, so night mode passes false. This path applies it to
		// mWebView only, while the other path updates every tab view and the sub page.
		if (isX5Core == true && mWebView.getSettingsExtension() != null) {
			mWebView.getSettingsExtension().setDayOrNight(
					mSettings.isNightMode() ? false : true);
		} else {
			for (int i=0;i<tabCount;i++) {
				if (tabWebViews[i] != null) {
					((CustomWebView) tabWebViews[i]).updateMaskAlpha();
				}
			}
			if (subPageWebView != null)
				((CustomWebView) subPageWebView).updateMaskAlpha();
		}

		switchNightMode(mSettings.isNightMode());
	}

	@Override
	public void removeSplash() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--removeSplash--");
		removeSplash(splashLayout);
	}

	@Override
	public void sendInitUIMessage() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--sendInitUIMessage--");
		if (getHandler() != null) {
			if (tabsLoaded) {
				getHandler().sendEmptyMessageDelayed(MSG_DELAY_INIT_UI, 50L);
			} else {
				timer = new Timer();
				tabsLoadedCheckTask = new MultiTabActivityTimerTask(this);
				timer.schedule(tabsLoadedCheckTask, 100, 100); //过100毫秒才执行，并且之后间隔100毫秒执行一次
			}
		}
	}

	@Override
	public void setBackEnable(){
		
	}
	
	@Override
	public void setFullScreen(boolean setFullscreen, boolean delayFullScreen) {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--setFullScreen--");
		Window window = getWindow();
		if (setFullscreen) {
			AppConfig.setFullScreen(true);
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((RelativeLayout)findViewById(R.id.tabLayout)).setVisibility(View.GONE);
			menuButton.setVisibility(View.GONE);
			backLayout.setVisibility(View.GONE);
		} else {
			AppConfig.setFullScreen(false);
			if (!delayFullScreen) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			((RelativeLayout)findViewById(R.id.tabLayout)).setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.VISIBLE);
			backLayout.setVisibility(pageMode() == PAGE_MODE_MAIN ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public void setMenuNormal() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--setMenuNormal--");
		if ((mSettings != null) && (menuButton != null)) {
			if (this.mSettings.isNightMode()) {
				menuButton.setImageDrawable(getResources().getDrawable(
						R.drawable.light_app_toolbar_btn_menu_fg_night_normal));
			} else {
				menuButton.setImageDrawable(getResources().getDrawable(
						R.drawable.light_app_toolbar_btn_menu_fg_day_normal));
			}
		}
	}

	@Override //事件：主menu按钮被按下时, 其显示为 pressed
	public void setMenuPressed() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--setMenuPressed--");
		if (this.mSettings.isNightMode()) {
			menuButton.setImageDrawable(getResources().getDrawable(
					R.drawable.light_app_toolbar_btn_menu_fg_night_pressed));
		} else {
			menuButton.setImageDrawable(getResources().getDrawable(
					R.drawable.light_app_toolbar_btn_menu_fg_day_pressed));
		}
	}
	
	// 显示拉取资源配置信息失败
	public void showPullTabInfoFailedDialog() {
		if (this == null || isFinishing())
			return ;
		
		if(pullTabInfoFailedDialog == null)
			pullTabInfoFailedDialog = new CommonDialog(this,"连接失败","网络信号不佳，刷新一下吧","关闭","刷新",new MultiTabActivityRetryCallback(this));
		pullTabInfoFailedDialog.show();
	}
	
	public void switchNewPage() {}
	@Override
	public void switchNightMode(boolean nightMode) { //切换主题, 白天、夜间使用不同的图标
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--switchNightMode--");
		
		// 设置最上面的一栏
		applyTopBarTheme(nightMode);
		
		// 设置webview夜间模式
		setWebViewsNightMode(nightMode);
		
		// 设置子网页top条
		applyBackBarTheme(nightMode);

		// 设置标签栏
		applyTabTheme(nightMode);
	}

	// 切换页面模式：主页面模式（标签页），子页面模式
	public void switchPageMode(int pageMode) {
		this.currentPageMode = pageMode;
	}

	/**
	 * testLowMemory runs first, so hidden tabs may be freed before a new sub-page webview is
	 * created. Tab mode tears down the sub page and reselects currentTabIndex, which points
	 * mWebView back at that tab. Sub-page mode builds a fresh wrap and webview on every call,
	 * titles the bar with the current tab's title, and loads mCurrentUrl.
	 */
	public void switchUI() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--switchUI--");

		testLowMemory(); //检测内存
		
		if (pageMode() == PAGE_MODE_MAIN) { // 主界面
			if (this.mWebViewWrap != null) {
				backLayout.setVisibility(View.INVISIBLE);
				backTitleText.setVisibility(View.INVISIBLE);
				
				// 移除二级界面
				if (this.subPageWrap != null) {
					this.subPageWrap.setVisibility(View.GONE);
					this.subPageWrap.removeAllViewsInLayout();
					this.subPageWebView.onPause();
					this.subPageWebView.onResume();
					subPageWebView.destroy();
					this.subPageWebView = null;

					// The wrap is detached by a task posted to the looper of the thread creating
					// this Handler, so the removal runs after this call returns, not inside it.
					new Handler().post(new MultiTabActivityRemoveViewTask(this));
				}
				tabHost.setVisibility(View.VISIBLE);//显示tab行
				//选中当前tab
				selectTab(currentTabIndex);
			}
		} else { //二级界面
			backLayout.setVisibility(View.VISIBLE);
			backTitleText.setVisibility(View.VISIBLE);
			tabHost.setVisibility(View.GONE); //将tabhost隐藏
			
			// 设置title
			backTitleText.setText(tabTitles[currentTabIndex]);
			
			// 添加二级页面
			String wrapName = "CommonWebViewWrap";
			subPageWrap = WebViewWrapFactory.create(wrapName,
					getApplicationContext());
			
			subPageWrap.setVisibility(View.VISIBLE);
			
			// 创建二级页面子webview
			subPageWebView = WebViewFactory.create(this,
					WebViewFactory.cacheModeDefault);
			
			if (this.needSetSoftLayerType()) {
				subPageWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			
			subPageWrap.addView(subPageWebView,new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			subPageWrap.init(this, subPageWebView);

			// The new wrap is attached by a posted task, so the view may not be attached yet when
			// loadUrl runs below.
			new Handler().post(new MultiTabActivityAddViewTask(this));
			
			this.mWebViewWrap = subPageWrap;
			this.mWebView = subPageWebView;
			
			this.mWebView.loadUrl(mCurrentUrl);
		}
	}

	@Override
	public void unregisterReceiver() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--unregisterReceiver--");
	}
	
	/**
	 * Each state drawable bundles normal, pressed and disabled images; the divider line under the
	 * tabs gets the matching colour.
	 */
	private void applyTopBarTheme(boolean nightMode) { //切换顶部工具条的背景图标
		if (nightMode) {
			menuButton.setImageDrawable(getStateDrawable(
					R.drawable.light_app_toolbar_btn_menu_fg_night_normal,
					R.drawable.light_app_toolbar_btn_menu_fg_night_pressed,
					R.drawable.light_app_toolbar_btn_menu_fg_night_disable));
			menuButton.setBackgroundColor(getResources().getColor(
					R.color.title_night_bg_color));
			ImageButton imageLine = (ImageButton)findViewById(R.id.tabLine_multitab);
			imageLine.setBackgroundColor(getResources().getColor(R.color.title_bar_night_line));
		} else {
			menuButton.setImageDrawable(getStateDrawable(
					R.drawable.light_app_toolbar_btn_menu_fg_day_normal,
					R.drawable.light_app_toolbar_btn_menu_fg_day_pressed, 
					R.drawable.light_app_toolbar_btn_menu_fg_day_disable));
			menuButton.setBackgroundColor(getResources().getColor(
					R.color.title_day_bg_color));
			ImageButton imageLine = (ImageButton)findViewById(R.id.tabLine_multitab);
			imageLine.setBackgroundColor(getResources().getColor(R.color.title_bar_day_line));
		}
	}

	/**
	 * Returns true when it has left sub-page mode, and false when the tab row is already showing
	 * so that onKeyDown passes the key on.
	 */
	private boolean backToMainPage() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--BackToMainPage--");
		if (this.currentPageMode == PAGE_MODE_SUB) {
			switchPageMode(PAGE_MODE_MAIN);
			switchUI(); //切換到主頁
		}else{
			return false;
		}
		return true;
	}

	private void initMenu() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--initMenu--");
		// 初始化菜单按钮
		menuButton = (ImageButton) findViewById(R.id.menu_multitab);

		this.menuButton
				.setOnClickListener(new MultiTabActivityMenuClickListener(this));
	}

	/**
	 * Same day/night switch for the sub-page bar, with -1 as the third drawable argument where the
	 * top bar passes a disabled image.
	 */
	private void applyBackBarTheme(boolean nightMode) { //进入二级页面后, 主题颜色切换.
		if (nightMode) {
			backButton.setImageDrawable(getStateDrawable(
					R.drawable.light_app_toolbar_btn_back_fg_night_normal,
					R.drawable.light_app_toolbar_btn_back_fg_night_pressed, -1));
			backTitleText.setTextColor(getResources().getColor(R.color.tab_text_normal_night_color));
			backLayout.setBackgroundColor(getResources().getColor(
					R.color.title_night_bg_color));
		} else {
			backButton.setImageDrawable(getStateDrawable(
					R.drawable.light_app_toolbar_btn_back_fg_day_normal,
					R.drawable.light_app_toolbar_btn_back_fg_day_pressed, -1));
			backTitleText.setTextColor(getResources().getColor(R.color.theme_dialog_title_text));
			backLayout.setBackgroundColor(getResources().getColor(
					R.color.title_day_bg_color));
		}
	}
	
	/**
	 * Acts only on a slot nulled by onLowMemory. It builds a new webview inside the wrap that
	 * still exists and clears the loaded flag, so the caller selectTab reloads the tab url. It
	 * returns true either way.
	 */
	private boolean restoreWebView(int tabID) { //重新创建已被回收的tab webview 
		if (DebugLog.enabled)
			DebugLog
					.log("MultiTabActivitylow-mem-proc",
							"restoreWebView() is called, with tab-id=" + tabID);

		if (null == tabWebViews[tabID]) {
			FrameLayout main = (FrameLayout) findViewById(android.R.id.tabcontent);
			tabWebViewLoaded[tabID] = false;
			tabWebViews[tabID] = WebViewFactory.create(this,
					WebViewFactory.cacheModeDefault);
			
			if (this.needSetSoftLayerType()) {
				tabWebViews[tabID].setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			
			tabWebViewWraps[tabID].addView(tabWebViews[tabID],
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));			
			tabWebViewWraps[tabID].init(this, tabWebViews[tabID]);
			mWebView = tabWebViews[tabID];
			mWebViewWrap = tabWebViewWraps[tabID];
			currentTabIndex = tabID;
		}

		return true;
	}

	/**
	 * Tab tags are the index as a string, and each tab's content is the wrap id assigned in
	 * initWebView. The tab row is the screen width minus top_menu_width.
	 */
	private void initTab() { 
		// 初始化android标签
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--initTab--");
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		
		// 计算每个tab的大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int tabRowWidth = dm.widthPixels-getResources().getDimensionPixelSize(R.dimen.top_menu_width);
		RelativeLayout tabLayout = (RelativeLayout)findViewById(R.id.tabLayout);
		tabLayout.setLayoutParams(new RelativeLayout.LayoutParams(tabRowWidth,LinearLayout.LayoutParams.WRAP_CONTENT));

		// 添加页面标签
		for (int i = 0; i < tabCount; i++) {
			RelativeLayout tab = (RelativeLayout) getLayoutInflater().inflate(R.layout.tabwidget, null);
			
			RelativeLayout tabInner = (RelativeLayout)tab.getChildAt(0);
			TextView textView = ((TextView) tabInner.getChildAt(0));
			ImageView image = (ImageView)tabInner.getChildAt(1);
			image.setVisibility(View.GONE);

			textView.setText(tabTitles[i]);
			// With a 600-pixel row, 3 tabs get 600/3 = 200 each; 6 tabs exceed maxVisibleTabs, so
			// each gets (int)(600/4.5) = 133.
			tabInner.setMinimumWidth((int) (tabRowWidth / (tabCount <= maxVisibleTabs ? tabCount
					: maxVisibleTabs+0.5)));
			
			ImageView img = (ImageView)tab.getChildAt(1);
			img.setVisibility(View.GONE);
			
			// Tab 0 is coloured as selected here, but selectTab recolours all titles for
			// defaultTabIndex at the end of this method.
			if (i == 0) {
				textView.setTextColor(getResources().getColor(R.color.notify_text_blue));
			}

			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i))
					.setIndicator(tab)
					.setContent(tabWebViewWraps[i].getId()));
		}
		// 为tab标签添加点击事件
		final TabWidget tabWidget = tabHost.getTabWidget();
		// Each indicator gets a listener carrying its own index, and focus is turned off on every
		// indicator.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).setFocusable(false);

			tabWidget.getChildAt(i).setOnClickListener(new MultiTabActivityTabClickListener(this, i));
		}

		// 默认选中第'defaultTabIndex'个主页
		selectTab(defaultTabIndex);
	}

	/**
	 * Out-of-range indexes are ignored. For example, tab 2 opened for the first time loads
	 * tabUrls[2]. A later visit with its red dot showing and pendingUrls[2] set loads that url
	 * once and clears it. A visit with the dot showing and no pending url reloads tabUrls[2].
	 */
	void selectTab(int which) { //切换到相应的tab。 当tab被点击时调用, 初始化时被调用。
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--simulateClickTab--");
		TabWidget tabWidget = tabHost.getTabWidget();
		if (which < 0 || which >= tabWidget.getChildCount())
			return;

		restoreWebView(which);

		// 设置当前tab
		currentTabIndex = which;
		tabHost.setCurrentTab(which);
		mWebView = tabWebViews[which];
		mWebViewWrap = tabWebViewWraps[which];
		
		// 绑定某个tab需要显示的URL
		if (!tabWebViewLoaded[which]) {
			tabWebViewLoaded[which] = true;
			mWebView.loadUrl(tabUrls[which]);
		}
		
		// MSG_SET_BACK_ENABLE goes to the handler each time a tab is selected, after mWebView has
		// been switched to that tab.
		getHandler().sendEmptyMessage(MSG_SET_BACK_ENABLE);

		// 标签有红点时，在当前tab加载新的URL
		RelativeLayout currentTab = (RelativeLayout) (tabWidget.getChildAt(which));
		RelativeLayout currentTabInner = (RelativeLayout)currentTab.getChildAt(0);

		ImageView image = (ImageView)currentTabInner.getChildAt(1);
		
		if (image.getVisibility() == View.VISIBLE) {
			if (pendingUrls[which] != null) {
				mWebView.loadUrl(pendingUrls[which]);
				pendingUrls[which] = null;
			} else
				mWebView.loadUrl(tabUrls[which]);

			image.setVisibility(View.GONE);
		}

		// 设置各标签文字的颜色
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			RelativeLayout tab = (RelativeLayout) (tabWidget.getChildAt(i));
			RelativeLayout tabInner = (RelativeLayout)tab.getChildAt(0);
			TextView textView = ((TextView) tabInner.getChildAt(0));
			if (i == which) {
				if (mSettings.isNightMode()) {
					textView.setTextColor(getResources().getColor(R.color.tab_text_night_bg_press_color));
				} else {
					textView.setTextColor(getResources().getColor(R.color.notify_text_blue));
				}
			} else {
				if (mSettings.isNightMode()) {
					textView.setTextColor(getResources().getColor(R.color.tab_text_normal_night_color));
				} else {
					textView.setTextColor(getResources().getColor(R.color.notify_text_black));
				}
			}
		}

		// Called after the switch, so the tab just shown is the one onLowMemory keeps.
		testLowMemory();
	}

	/**
	 * The highlighted title follows tabHost.getCurrentTab and uses the same colours as selectTab.
	 */
	private void applyTabTheme(boolean nightMode) {
	    /* 设置标签栏 */
	    final TabWidget tabWidget = tabHost.getTabWidget();
		if (nightMode) { //夜间模式
			RelativeLayout rLayout = (RelativeLayout)findViewById(R.id.tabLayout);
			rLayout.setBackgroundColor(getResources().getColor(R.color.title_night_bg_color));
			for (int i = 0; i < tabWidget.getChildCount(); i++) {
				RelativeLayout tab = (RelativeLayout) tabWidget.getChildAt(i);
				RelativeLayout tabInner = (RelativeLayout)tab.getChildAt(0);
				TextView text = (TextView)tabInner.getChildAt(0);
				ImageView image = (ImageView)tabInner.getChildAt(1);
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_icon_new_small_bkg_normal_night));
				tabInner.setBackgroundColor(getResources().getColor(R.color.title_night_bg_color));
				
				if (tabHost.getCurrentTab() == i) {
					text.setTextColor(getResources().getColor(R.color.tab_text_night_bg_press_color));
				} else {
					text.setTextColor(getResources().getColor(R.color.tab_text_normal_night_color));
				}
			}
		} else { //白天模式
			RelativeLayout rLayout = (RelativeLayout)findViewById(R.id.tabLayout);
			rLayout.setBackgroundColor(getResources().getColor(R.color.title_day_bg_color));
			for (int i = 0; i < tabWidget.getChildCount(); i++) {
			    RelativeLayout tab = (RelativeLayout) tabWidget.getChildAt(i);
				RelativeLayout tabInner = (RelativeLayout)tab.getChildAt(0);
				TextView text = (TextView)tabInner.getChildAt(0);
				ImageView image = (ImageView)tabInner.getChildAt(1);
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_icon_new_small_bkg_normal));
				tabInner.setBackgroundColor(getResources().getColor(R.color.title_day_bg_color));
				
				if (tabHost.getCurrentTab() == i) {
					text.setTextColor(getResources().getColor(R.color.notify_text_blue));
				} else {
					text.setTextColor(getResources().getColor(R.color.notify_text_black));
				}
			}
		}
	}

	/**
	 * System free memory from AppConfig is compared with the system threshold, converted from
	 * bytes to megabytes. Heap headroom is max minus total plus free, also in megabytes. Example:
	 * max 64 MB, total 62 MB, free 1 MB gives 3 MB, below 5, so onLowMemory runs.
	 */
	private void testLowMemory() { //检测系统内存是否过低. 	
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--testLowMemory--");
		System.currentTimeMillis();

		MemoryInfo memInfo = new MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memInfo);

		long freeMemory = AppConfig.getFreeMemory();
		long threshold = memInfo.threshold / 1024 / 1024;
		long maxMemory = Runtime.getRuntime().maxMemory();
		long totalMemory = Runtime.getRuntime().totalMemory();
		long heapHeadroom = maxMemory - totalMemory
				+ Runtime.getRuntime().freeMemory();
		heapHeadroom = heapHeadroom / 1024 / 1024;

		if (freeMemory - threshold < 30 || heapHeadroom < 5) {
			onLowMemory();
		}
	}

	private void setWebViewsNightMode(boolean nightMode) {
		for (int i=0;i<tabCount;i++) {
			tabWebViewWraps[i].applyProgressTheme(nightMode);
		}
	}

	/**
	 * The back image and the whole bar get separate listeners. The bar starts INVISIBLE in tab
	 * mode so its space is kept.
	 */
	private void initSubPageTitle() {
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--initSubPageTitle--");
		
		// 设置二级页面top
		backLayout = (RelativeLayout) findViewById(R.id.backLinearLayout);
		if (pageMode() == PAGE_MODE_MAIN)
			backLayout.setVisibility(View.INVISIBLE); 
		backButton = (ImageButton) findViewById(R.id.backToHomePagePic);
		
		backButton
				.setOnClickListener(new MultiTabActivityHomeClickListener(this));
		backTitleText = (TextView) findViewById(R.id.backToHomePageText);
		backLayout.setOnClickListener(new MultiTabActivityBackClickListener(this));
	}

	/**
	 * WUPManager is initialised before any request. Columns 0, 1 and 2 hold the url, the title and
	 * the default flag. With an empty or null cursor, tabCount stays 0 and tabsLoaded stays false.
	 */
	private void initTabInfo() { //读取tab信息，确定起始页 
		if (DebugLog.enabled)
			DebugLog.log("MultiTabActivity", "--initTabInfo--");

		WUPManager.getInstance().init(this.getApplicationContext(), mConfig);

		// 先尝试读取本地保存的tab数据
		Cursor cursor = mDownloadDatabase.queryTabs();
		if (cursor == null || !cursor.moveToFirst()) {
			noLocalTabs = true;
			if (cursor != null)
				cursor.close();
			
			// 请求拉取服务器配置信息
			WUPManager.getInstance().requestAppInfo(appInfoCallback, true);
		} else {
			tabCount = cursor.getCount();
			tabUrls = new String[tabCount];
			tabTitles = new String[tabCount];
			pendingUrls = new String[tabCount];
			
			int i = 0;
			do {
				tabUrls[i] = cursor.getString(0);
				tabTitles[i] = cursor.getString(1);		
				pendingUrls[i] = null;
				// A later flagged row overrides an earlier one: flags 0, 1, 1 give defaultTabIndex
				// 2.
				if (cursor.getInt(2) != 0)
					defaultTabIndex = i;				
				i++;
			} while (cursor.moveToNext());
			
			cursor.close();
			
			// 标识tab数据已经获取到
			tabsLoaded = true;
		}
	}
}
