/*
 * Settings screen that switches between several pages inside one layout: main settings (font size,
 * night mode), a secondary list (about, feedback), the font size picker, the about page, the
 * visiting card and a feedback web view. onCreate builds each list with its SettingsAdapter, wires
 * the package-level listener classes, then applies the theme and posts a task that shows the
 * update red dot. Pages change by toggling visibility through the show* methods, and back
 * navigation reads that visibility to decide where to go. Font size and night mode are stored as
 * strings in one shared-preferences file and are read again on start.
 */
package com.tencent.lightapp.Tencent.set;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.CommonDialog;
import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.UpdateChecker;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.share.ShareConfig;
import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareParams;
import com.tencent.lightapp.Tencent.webviewwrap.WebViewFactory;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends Activity{

	/**
	 * Name of the private shared-preferences file used here, by the listener classes and by
	 * NightModeHandler; FONTSIZE and NIGHTMODE are keys in it.
	 */
	public static final String CONFIGURATION_NAME = "lightapp_configuration";
	public static final String FONTSIZE = "fontSize";
	public static final String NIGHTMODE = "nightMode";
	public static final String ISX5CORE = "isx5core";
	/**
	 * Font labels and sizes pair by index, and index 1 is the default. The stored FONTSIZE value
	 * is the label, not the number.
	 */
	public static String[] fontSizesString = {"小号", "中号 (默认)", "大号", "超大号"};
	public static int[] fontSizesInt = {14, 16, 18, 20};
	/**
	 * Message codes handled by NightModeHandler; arg1 of the night-mode message is 0 for day.
	 */
	public static final int MSG_NIGHT_MODE_CHANGED = 1;
	public static final int MSG_NO_PICTURE_CHANGED = 2;
	private ListView fontSizeList = null;
	private ListView mainList = null;
	private ListView secondaryList = null;
	
	private RelativeLayout aboutLayout = null;
	private ImageButton aboutIcon = null;
	private TextView aboutAppName = null;
	private TextView aboutAppAbstract = null;
	private ListView aboutList = null;
	
	private static String feedbackTitle = "意见反馈";
	private RelativeLayout webViewParent = null;
	WebView webView = null;
	String feedbackUrl = null;
	
	private RelativeLayout visitingCardLayout = null;
	
	private TextView titleView = null;
	private ImageButton backButton = null;
	/**
	 * Package-visible so the listener classes can read counts and items; in each list, row
	 * position decides what a tap does.
	 */
	SettingsAdapter mainAdapter = null;
    SettingsAdapter secondaryAdapter = null;
    SettingsAdapter fontAdapter = null;
	SettingsAdapter aboutAdapter = null;
	/**
	 * Source of the card texts, the app abstract and the feedback URL, all read in onCreate.
	 */
	private com.tencent.lightapp.Tencent.logging.AppConfig configManager = null;
	private String cardTitle = null;
	private String cardSubtitle = null;
	private String appAbstract = null;
	private String packageName = null;
	
	private Handler handler = new NightModeHandler(this);
	private View.OnClickListener backClickListener = new BackClickListener(this);
	private AdapterView.OnItemClickListener mainItemListener = new MainItemClickListener(this);
	private AdapterView.OnItemClickListener secondaryItemListener = new SecondaryItemClickListener(this);
	private AdapterView.OnItemClickListener fontItemListener = new FontSizeClickListener(this);
	private AdapterView.OnItemClickListener aboutItemListener = new AboutItemClickListener(this);
	private CommonDialog updateDialog = null;
	/**
	 * Cached night mode: -1 means not yet read from preferences, 0 means day, 1 means night.
	 */
	int nightModeState = -1;
	/**
	 * Each entry ties a view id to the day and night colours that applyTheme uses; views not found
	 * in the layout are skipped there.
	 */
	private final ThemeItem[] themeItems = {
			new ThemeItem(this, R.id.set_textView_title, R.color.title_day_bg_color,R.color.theme_dialog_title_text,R.color.title_night_bg_color,R.color.tab_text_normal_night_color),
			new ThemeItem(this, R.id.set_button_back, R.color.title_day_bg_color, R.color.theme_dialog_title_text,R.color.title_night_bg_color,R.color.tab_text_normal_night_color),
			new ThemeItem(this, R.id.main_setting_window, R.color.day_mode_main_bg_color,R.color.theme_dialog_title_text,R.color.title_night_bg_color, R.color.tab_text_normal_night_color),
			new ThemeItem(this, R.id.about_app_name,R.color.day_mode_main_bg_color, R.color.theme_dialog_title_text,R.color.title_night_bg_color,R.color.tab_text_normal_night_color),
			new ThemeItem(this, R.id.about_app_abstract,R.color.day_mode_main_bg_color, R.color.theme_dialog_title_text,R.color.title_night_bg_color, R.color.night_mode_normal_txtcorlor),
			new ThemeItem(this, R.id.visitingcard_title, R.color.day_mode_main_bg_color,R.color.theme_dialog_title_text,R.color.title_night_bg_color, R.color.tab_text_normal_night_color),
			new ThemeItem(this, R.id.visitingcard_details, R.color.day_mode_main_bg_color,R.color.set_list_text_gray,R.color.title_night_bg_color, R.color.night_mode_normal_txtcorlor),
			new ThemeItem(this, R.id.titleLine_set, R.color.title_bar_day_line, 0, R.color.title_bar_night_line, 0)
	};
	
	/**
	 * Builds a drawable for the pressed, disabled and default states, where -1 means no drawable
	 * for that state. States are matched in the order added, so pressed wins over disabled and the
	 * empty state set added last is the fallback.
	 */
	private StateListDrawable createStateDrawable(int normalResId, int pressedResId, int disabledResId) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable defaultDrawable = (normalResId == -1) ? null : getResources().getDrawable(normalResId);
        Drawable pressedDrawable = (pressedResId == -1) ? null : getResources().getDrawable(pressedResId);        
        Drawable disabledDrawable = (disabledResId == -1) ? null : getResources().getDrawable(disabledResId);

        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        drawable.addState(new int[]{}, defaultDrawable);
        return drawable;
        
    }
	
	/**
	 * Each show* method sets the title and the visibility of the pages. Visibility is the only
	 * record of the current page, and isMainListShown and isVisitingCardShown read it back.
	 */
	final void showFontSettings() {
		titleView.setText(R.string.set_font_size);
		fontSizeList.setVisibility(View.VISIBLE);
		mainList.setVisibility(View.GONE);
		secondaryList.setVisibility(View.GONE);
		aboutLayout.setVisibility(View.GONE);
		visitingCardLayout.setVisibility(View.GONE);
	}
	
	final void showMainSettings() {
		titleView.setText(R.string.set_title);
		fontSizeList.setVisibility(View.GONE);
		mainList.setVisibility(View.VISIBLE);
		secondaryList.setVisibility(View.VISIBLE);
		aboutLayout.setVisibility(View.GONE);
		webViewParent.setVisibility(View.GONE);
		visitingCardLayout.setVisibility(View.GONE);
	}
	
	/**
	 * aboutList is made visible again here because showVisitingCard hides it.
	 */
	final void showAbout(){
		titleView.setText(R.string.about_title);
		fontSizeList.setVisibility(View.GONE);
		mainList.setVisibility(View.GONE);
		secondaryList.setVisibility(View.GONE);
		aboutLayout.setVisibility(View.VISIBLE);
		aboutList.setVisibility(View.VISIBLE);
		visitingCardLayout.setVisibility(View.GONE);
	}
	
	final void showVisitingCard(){
		titleView.setText(R.string.visiting_card);
		fontSizeList.setVisibility(View.GONE);
		mainList.setVisibility(View.GONE);
		secondaryList.setVisibility(View.GONE);
		aboutLayout.setVisibility(View.GONE);
		aboutList.setVisibility(View.GONE);
		visitingCardLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The feedback page reveals the web view container; SecondaryItemClickListener loads the URL
	 * before calling this.
	 */
	final void showFeedback(){
		titleView.setText(feedbackTitle);
		webViewParent.setVisibility(View.VISIBLE);
		fontSizeList.setVisibility(View.GONE);
		mainList.setVisibility(View.GONE);
		aboutLayout.setVisibility(View.GONE);
		secondaryList.setVisibility(View.GONE);
		visitingCardLayout.setVisibility(View.GONE);
	}
	
	/**
	 * True only on the main page, where back closes the activity.
	 */
	final boolean isMainListShown(){
		return mainList.getVisibility() == View.VISIBLE;
	}
	
	final boolean isVisitingCardShown() {
		return visitingCardLayout.getVisibility() == View.VISIBLE;
	}
	
	final void finishActivity() {
		finish();
	}
	
	/**
	 * Builds the share link by appending this app's package name, then a fixed query parameter, to
	 * a store page address. packageName is set in onCreate.
	 */
	private String getShareUrl(){
		String wapUrl = "http://a.app.qq.com/o/dom/detail/index.jsp?pkgname=";
		return wapUrl + this.packageName + "&g_f=990935";
	}
	
	/**
	 * Shares a link to this app through ShareManager, titled with the app name.
	 */
	final void share(){
		ShareParams params = new ShareParams(5);
		params.setTargetUrl(getShareUrl());
        params.setTitle(getString(R.string.app_name));
        // The share dialog takes the night mode flag from ShareConfig.
        AppConfig.getInstance(getApplicationContext());
		ShareConfig.setNightMode(AppConfig.isNightMode());
        ShareManager.init(this).share(params);
	}
	
	/**
	 * The dialog is created once and reused; its confirm action goes to UpdateCallbackImpl.
	 */
	final void showUpdateDialog(){
		if (updateDialog == null) {
			updateDialog = new CommonDialog(this, null, "已检测到新版本",
		 				 "取消", "升级",new UpdateCallbackImpl(this));
		}
        updateDialog.show();
        
	}
	
	/**
	 * Gives the listener classes this activity as a Context for their toasts.
	 */
	final Context getThisContext(){
		return this;
	}
	
	/**
	 * Reads the NIGHTMODE preference only while the cache is -1, and any stored value other than
	 * "true" counts as day. NightModeHandler resets the cache after it saves a new value.
	 */
	private boolean isNightMode(){
		if(nightModeState == -1){
			SharedPreferences sPrefs = getSharedPreferences(SetActivity.CONFIGURATION_NAME, MODE_PRIVATE);
	        String nightModeStr = sPrefs.getString(SetActivity.NIGHTMODE, "false");
	        if(nightModeStr.equals("true")){
	        	nightModeState = 1;
	        } else {
	        	nightModeState = 0;
	        }
		}
		return (nightModeState == 1) ? true : false;
	}
	
	/**
	 * Paints each themeItems view in the day or night colours. It then sets the divider colour and
	 * height of the four lists and invalidates them so rows redraw, and finally dims or restores
	 * the about icon and QR button. Called from onCreate and after each night-mode change.
	 */
	final void applyTheme(){
		// 如果是夜间模式，则设置相应所有控件的背景色以及字体颜色
		if(isNightMode()) {
			int n = themeItems.length;
			for(int i = 0; i < n; ++i) {
				ThemeItem item = themeItems[i];
				View v = findViewById(item.viewId);
				if(v != null) {
					v.setBackgroundColor(getResources().getColor(item.nightBgColor));
					if(v instanceof TextView) {
						((TextView)v).setTextColor(getResources().getColor(item.nightTextColor));
					}
				}
			}
		} else {
			int n = themeItems.length;
			for(int i = 0; i < n; ++i) {
				ThemeItem item = themeItems[i];
				View v = findViewById(item.viewId);
				if(v != null) {
					v.setBackgroundColor(getResources().getColor(item.dayBgColor));
					if(v instanceof TextView) {
						((TextView)v).setTextColor(getResources().getColor(item.dayTextColor));
					}
				}
			}
		}
		// All four lists are assigned in onCreate, so this must run only after onCreate has built
		// them.
		ListView[] lists = new ListView[]{fontSizeList, mainList, secondaryList, aboutList};
		int n = lists.length;
		for(int i = 0; i < n; ++i) {
			if(isNightMode()){
				lists[i].setDivider(getResources().getDrawable(R.color.menu_divider_line_night_color));
			}else{
				lists[i].setDivider(getResources().getDrawable(R.color.menu_divider_line_day_color));
			}
			
	        lists[i].setDividerHeight((int)getResources().getDimension(R.dimen.menu_divideline_height));
	        lists[i].invalidateViews();
		}
		applyQrButtonAlpha();
	}
	
	/**
	 * Sets the background alpha of the about icon and the QR code button: AppConfig.dimAlpha at
	 * night, maxAlpha by day. A button with no background drawable is skipped.
	 */
	private void applyQrButtonAlpha(){
		ImageButton qrBtn = (ImageButton) findViewById(R.id.visitingcard_QRcode);
		if(isNightMode()){
			if(aboutIcon.getBackground()!= null){
				aboutIcon.getBackground().setAlpha(AppConfig.dimAlpha);
			}
			if(qrBtn.getBackground()!= null){
	    		qrBtn.getBackground().setAlpha(AppConfig.dimAlpha);
			}
    	}else{
    		if(aboutIcon.getBackground()!= null){
				aboutIcon.getBackground().setAlpha(AppConfig.maxAlpha);
			}
    		if(qrBtn.getBackground()!= null){
    			qrBtn.getBackground().setAlpha(AppConfig.maxAlpha);
    		}
    	}
	}
	
	/**
	 * Uses the web view's window token, so nothing happens when there is no web view or the input
	 * method is not active.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);  
	    if (imm.isActive() && webView != null) {  
	    	imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	
	/**
	 * Gives the version row (about row 0) the red-dot style when UpdateChecker reports a new
	 * version. clearRedDot sets it back to plain text once the update dialog opens.
	 */
	final void showRedDot() {
		if (UpdateChecker.getInstance() != null && UpdateChecker.getInstance().hasNewVersion() && aboutAdapter != null && aboutAdapter.getCount() > 0) {
			((SettingItem)aboutAdapter.getItem(0)).setType("TEXT_REDDOT");
			aboutAdapter.notifyDataSetChanged();
		}
	}
	
	final void clearRedDot() {
		if(aboutAdapter != null && aboutAdapter.getCount() > 0) {
			((SettingItem)aboutAdapter.getItem(0)).setType("TEXT");
			aboutAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Exposes NightModeHandler so other code can send MSG_NIGHT_MODE_CHANGED to it.
	 */
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * Shows the update red dot; it is posted at the end of onCreate so it runs after the about
	 * list exists.
	 */
	Runnable refreshTask = new RefreshRunnable(this);
	
	/**
	 * Same page logic as BackClickListener, applied to the back key.
	 */
	@Override
	public void onBackPressed() {
		if (isMainListShown()) {
			finishActivity();
		} else if (isVisitingCardShown()) {
			showAbout();
		} else {
			showMainSettings();
		}
    	hideKeyboard();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_dialog);

		// This AppConfig is the logging package's config, a different class from the config
		// package's AppConfig used for night mode.
		this.configManager = com.tencent.lightapp.Tencent.logging.AppConfig.getInstance(getApplicationContext());
		cardTitle = configManager.getCardTitle();
		cardSubtitle = configManager.getCardSubtitle();
		appAbstract = configManager.getAppAbstract();
		feedbackUrl = configManager.getFeedbackUrl();
		Drawable drawable = null;
		String versionName = "";
		int versionCode = 0;
		// If the package lookup fails, the version name stays empty, the code stays 0, and the
		// about icon gets no drawable.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			packageName = packageInfo.packageName;
			drawable = packageInfo.applicationInfo.loadIcon(getPackageManager());
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
			drawable = null;
		}
		
		// Without a configured feedback URL, one is built from the wap URL plus an adtag made of
		// the last package segment and the version code. For example, package a.b.demo with code 7
		// gives &adtag=demo.7.
		if (feedbackUrl == null || feedbackUrl.equals("")){
			feedbackUrl = AppConfig.getWapUrl()+"&adtag="+packageName.substring(packageName.lastIndexOf(".")+1)+"."+String.valueOf(versionCode);
		}
		
		SharedPreferences sPrefs = getSharedPreferences(CONFIGURATION_NAME, MODE_PRIVATE);
        // Defaults are the middle label fontSizesString[1] and day mode.
        String fontSize = sPrefs.getString(FONTSIZE, fontSizesString[1]);
        String nightMode = sPrefs.getString(NIGHTMODE, "false");
        sPrefs.getString(ISX5CORE, "false").equals("true");
        
        titleView = (TextView) findViewById(R.id.set_textView_title);
        backButton = (ImageButton) findViewById(R.id.set_button_back);
        backButton.setImageDrawable(createStateDrawable(R.drawable.light_app_toolbar_btn_back_fg_day_normal,
        		R.drawable.light_app_toolbar_btn_back_fg_day_pressed,R.drawable.light_app_toolbar_btn_back_fg_day_disable));
        backButton.setOnClickListener(backClickListener);
        // 初始化意见反馈webview
        webViewParent = (RelativeLayout) findViewById(R.id.set_webviewParent);
		// The feedback web view is created once here and stays hidden until showFeedback;
		// onDestroy destroys it.
		webView = WebViewFactory.create(this, WebViewFactory.cacheModeDefault);
		webViewParent.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		webViewParent.setVisibility(View.GONE);

		mainList = (ListView) findViewById(R.id.primary_above);
		mainList.setVisibility(View.VISIBLE);
		mainList.setOnItemClickListener(mainItemListener);
		
		// Main list row 0 is font size and row 1 is the night mode switch. MainItemClickListener
		// and FontSizeClickListener both rely on row 0 being font size.
		SettingItem sizeItem = new SettingItem(0, "字体大小", true, 16, "FONT_TEXT_FORWARD");
		sizeItem.setSubtitle(fontSize);
		SettingItem nightMdItem = new SettingItem(1, "夜间模式", false, 16, "SWITCH");
		nightMdItem.setSwitchOn(nightMode.equals("true"));
		nightMdItem.setKey("SWITCH_NIGHT_MODE");
        
		List<SettingItem> mainListItem = new ArrayList<SettingItem>();
		mainListItem.add(sizeItem);
		mainListItem.add(nightMdItem);
        mainAdapter = new SettingsAdapter(this, mainListItem);
        mainList.setAdapter(mainAdapter);
        
        secondaryList = (ListView) findViewById(R.id.primary_down);
        secondaryList.setVisibility(View.VISIBLE);
        secondaryList.setOnItemClickListener(secondaryItemListener);
        
		// Row order matches SecondaryItemClickListener: 0 is About, 1 is feedback.
		SettingItem appItem = new SettingItem(0, "关于", true, 16, "FORWARD");
		
		SettingItem feedbackItem = new SettingItem(1, "意见反馈", true, 16, "FORWARD");
		
        List<SettingItem> secondaryListItem = new ArrayList<SettingItem>();
        secondaryListItem.add(appItem);
        secondaryListItem.add(feedbackItem);
        secondaryAdapter = new SettingsAdapter(this, secondaryListItem);
        secondaryList.setAdapter(secondaryAdapter);
        
        // 下面准备字体设置列表
    	fontSizeList = (ListView) findViewById(R.id.font_details);
    	fontSizeList.setVisibility(View.GONE);
    	fontSizeList.setOnItemClickListener(fontItemListener);
    	// One row per entry of fontSizesString, and only the row whose label equals the saved
    	// value is marked. A saved label that matches none leaves no row marked.
    	SettingItem fontItems[] = new SettingItem[4];
    	List<SettingItem> modeItems = new ArrayList<SettingItem>();
		for(int i = 0; i < 4; ++i) {
			fontItems[i] = new SettingItem(i, fontSizesString[i], false, fontSizesInt[i], "FONT_SELECTED");
			if(fontSize.equals(fontSizesString[i])) {
				fontItems[i].setVisible(true);
			}
			modeItems.add(fontItems[i]);
		}
		
		fontAdapter = new SettingsAdapter(this, modeItems);
		fontSizeList.setAdapter(fontAdapter);
    	
    	// 关于
    	this.aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
    	aboutIcon = (ImageButton) findViewById(R.id.about_icon);
    	aboutAppName = (TextView) findViewById(R.id.about_app_name);
    	aboutAppAbstract = (TextView) findViewById(R.id.about_app_abstract);
    	aboutList = (ListView) findViewById(R.id.about_listview);
    	aboutAppName.setText(getString(R.string.app_name));
    	aboutAppAbstract.setText(appAbstract);
    	aboutIcon.setBackgroundDrawable(drawable);
    	this.aboutLayout.setVisibility(View.GONE);
    	aboutList.setOnItemClickListener(aboutItemListener);
    	
    	// Row order matches AboutItemClickListener and the red-dot methods: 0 is the version with
    	// versionName as subtitle, 1 is share, 2 is the QR card.
    	SettingItem versionItem = new SettingItem(0, "版本", true, 16, "TEXT");
		SettingItem shareItem = new SettingItem(1, "推荐给朋友", true, 16, "FORWARD");
		SettingItem qrcodeItem = new SettingItem(2, "二维码名片", true, 16, "FORWARD");
		versionItem.setSubtitle(versionName);
        List<SettingItem> aboutListItem = new ArrayList<SettingItem>();
        aboutListItem.add(versionItem);
        aboutListItem.add(shareItem);
        aboutListItem.add(qrcodeItem);
        aboutAdapter = new SettingsAdapter(this, aboutListItem);
        aboutList.setAdapter(aboutAdapter);
    	
		// 名片
    	visitingCardLayout = (RelativeLayout) findViewById(R.id.visitingcard_layout);
    	visitingCardLayout.setVisibility(View.GONE);
    	TextView view = (TextView) findViewById(R.id.visitingcard_title);
    	view.setText(cardTitle);
    	((TextView) findViewById(R.id.visitingcard_details)).setText(cardSubtitle);
    	ImageButton qrCodeBtn = (ImageButton) findViewById(R.id.visitingcard_QRcode);
    	qrCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.erweima));
    	
    	// The theme is applied only after every view and list is set up, because applyTheme
    	// touches all four lists and the about icon.
    	applyTheme();
    	
    	// Posting defers the red-dot check to a later turn of the message queue.
    	handler.post(refreshTask);
	}

	@Override
	protected void onDestroy() {
		// Drops queued messages and any pending refreshTask so the handler no longer touches this
		// activity after destroy.
		handler.removeCallbacksAndMessages(null);
		webView.destroy();
		super.onDestroy();
	}
}
