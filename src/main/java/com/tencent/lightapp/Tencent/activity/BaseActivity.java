/*
 * Base activity for an app whose content is a web view, and which subclasses finish by supplying
 * the splash, the UI, the web view, the menu items and intent handling. onCreate loads the config,
 * picks the window flags, registers the activity, starts the download and update helpers, and
 * creates a wake lock. It then passes the launch intent to dispatchIntent, which parks it in
 * mPendingIntentTask until mReady is true. Deferred work runs through mHandler under the MSG_
 * codes, such as the splash removal posted 8000 ms after addSplash and the update check posted
 * 5000 ms after onCreate. The class also builds the splash and fades it out, shows the exit,
 * update and upgrade dialogs, exits on a second back press, shares the current URL without its sid
 * parameter, and cuts the app icon into a circle.
 */
package com.tencent.lightapp.Tencent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.ua.UserAction;
import com.tencent.lightapp.Tencent.ActivityRegistry;
import com.tencent.lightapp.Tencent.CommonDialog;
import com.tencent.lightapp.Tencent.JsTipsLoader;
import com.tencent.lightapp.Tencent.LightAppCore;
import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.UpdateChecker;
import com.tencent.lightapp.Tencent.download.DownloadActivity;
import com.tencent.lightapp.Tencent.download.DownloadDatabase;
import com.tencent.lightapp.Tencent.download.DownloadManager;
import com.tencent.lightapp.Tencent.download.NotificationBar;
import com.tencent.lightapp.Tencent.launcher.ShortcutHelper;
import com.tencent.lightapp.Tencent.logging.AppConfig;
import com.tencent.lightapp.Tencent.logging.DebugLog;
import com.tencent.lightapp.Tencent.set.SetActivity;
import com.tencent.lightapp.Tencent.share.ShareConfig;
import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareParams;
import com.tencent.lightapp.Tencent.sharedialog.MenuDialog;
import com.tencent.lightapp.Tencent.webviewwrap.BaseWebViewWrap;
import com.tencent.push_sdk.export.QBPushManager;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public abstract class BaseActivity extends Activity {

	public static final String UPDATE_JS_TIPS_FILE = "JsTips.javascript";
	public static final String XGPUSH_JS_TIPS_FILE = "XgPushJsTips.javascript";
	/**
	 * Codes placed in Message.what and sent to mHandler. For MSG_NOTIFY_SET_RED_DOT,
	 * sendNotifyPushMessage passes the count in arg1.
	 */
	public static final int MSG_DELAY_INIT_UI = 1;
	public static final int MSG_REMOVE_SPLASH = 2;
	public static final int MSG_SHOW_UPDATE_DIALOG = 3;
	public static final int MSG_SHOW_UPDATE_TIPS = 4;
	public static final int MSG_UPDATE_CONTENT = 5;
	public static final int MSG_LOAD_PUSH_URL = 7;
	public static final int MSG_KEEP_SCREEN_ON = 8;
	public static final int MSG_CANCEL_SCREEN_ON = 9;
	public static final int MSG_SET_BACK_ENABLE = 10;
	public static final int MSG_NOTIFY_SET_RED_DOT = 11;
	public static final int MSG_PULL_DATA_FROM_WUP = 12;
	public static final int MSG_SHOW_FAILED_TABINFO_DIALOG = 13;
	public static final int MSG_MENU_HIDE = 14;
	public static final int MSG_OPEN_URL_IN_NEW_WEBVIEW = 15;
	protected ImageView mSplashLoadingView;
	protected RotateAnimation mLoadingAnimation;
	/**
	 * 是否已开启硬件加速.
	 */
	private boolean mHardwareAccelerated = false;

	/**
	 * Page script reads the message text through getXgMsgText.
	 */
	public String mXgPushUrl;
	public String mXgMsgText;

	/**
	 * 图库图片唯一标示.
	 */
	public static int REQ_FILE_CHOOSE = 1;

	public static String mLightappUpdateAlertString = "lightapp_update_alert";

	public static final boolean UPDATE_PAGE_SWITCH = false;

	protected final String mPackageName = "com.tencent.lightapp.Tencent";

	protected com.tencent.lightapp.Tencent.config.AppConfig mSettings = null;
	protected AppConfig mConfig = null;
	protected int mMaxTabCount = 0;
	private ShortcutHelper mShortcutHelper = null;
	protected DownloadManager mDownloadManager = null;
	protected DownloadDatabase mDownloadDatabase = null;

	protected String mCurrentUrl = null;
	protected String mAppTitle = null;
	protected String mAppDescription = null;
	/**
	 * Used as the current URL when the configured entry is not a URL. loadAppConfig replaces it
	 * when the entry is a URL.
	 */
	protected String mHomeUrl = "http://info.example";
	/**
	 * Created in onCreate. onDestroy, startDownloadApk and startUpdateApk all call it and assume
	 * it is set.
	 */
	UpdateChecker mUpdateManager = null;
	private PowerManager.WakeLock mWakeLock = null;

	private CommonDialog mExitDialog = null;
	private CommonDialog mQBrowserDialog = null;
	private CommonDialog mUpdateDialog = null;
	private MenuDialog mMenuDialog = null;

	protected WebView mWebView = null;
	protected BaseWebViewWrap mWebViewWrap = null;

	/**
	 * When false, dispatchIntent keeps the intent in mPendingIntentTask instead of handling it.
	 */
	protected boolean mReady = false;
	protected LinearLayout mMainLayout = null;
	protected View mSplashView = null;
	protected final int mRetryInterval = 100;
	protected final int mTimeoutMs = 10000;
	protected boolean mSplashRemoved = false;
	protected boolean mCustomSplash = false;// 启动屏是否自定义

	// for pending intent loading
	Runnable mPendingIntentTask = null;
	/**
	 * Times in milliseconds. A second back press within mBackPressInterval of the previous one
	 * exits the app.
	 */
	private long mLastBackPressTime = 0;
	private long mCurrentBackPressTime = 0;
	private final int mBackPressInterval = 1500;

	@SuppressWarnings("deprecation")
	private void keepScreenOn() {
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--keepScreenOn--");
		}
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	@SuppressWarnings("deprecation")
	private void cancelScreenOn() {
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--cancelScreenOn--");
		}
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

	/**
	 * Package-level static wrappers, so code elsewhere in the package can reach the private
	 * screen-lock methods.
	 */
	static void keepScreenOn(BaseActivity activity) {
		activity.keepScreenOn();
	}

	static void cancelScreenOn(BaseActivity activity) {
		activity.cancelScreenOn();
	}

	/**
	 * Only one intent is held while not ready: a later intent overwrites the earlier pending task.
	 */
	private void dispatchIntent(Intent intent) {
		if (mReady) {
			handleIntent(intent);
		} else {
			mPendingIntentTask = new LoadIntentTask(this, intent);
		}
	}

	protected abstract void handleIntent(Intent intent);

	public abstract void addSplash();

	@SuppressWarnings("deprecation")
	public void addSplash(RelativeLayout relativeLayout) {
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--addSplash--");
		}
		mSplashView = getLayoutInflater().inflate(R.layout.splash, null);
		boolean showWelcome = Integer.parseInt(mConfig.getFirstReleaseFlag()) == 1;
		if (showWelcome) {
			ImageView imageView = (ImageView) mSplashView
					.findViewById(R.id.yingyongbao_shoufa);
			imageView.setVisibility(View.VISIBLE);
		}
		// Turns 0 to 359 degrees around the view's centre, repeats without end (-1), and takes 1 s
		// per turn. The linear interpolator keeps the speed constant.
		mLoadingAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mLoadingAnimation.setRepeatCount(-1);
		mLoadingAnimation.setDuration(1000);
		mLoadingAnimation.setInterpolator(new LinearInterpolator());
		mSplashLoadingView = (ImageView) mSplashView
				.findViewById(R.id.splash_loading);
		// Only the exact string "true" turns the custom splash on. That branch hides the icon,
		// takes its background colour from the day or night config, and leaves the spinner
		// unanimated.
		mCustomSplash = mConfig.getCustomSplash().equals("true");
		if (mCustomSplash) {
			mSplashView.findViewById(R.id.splash_icon).setVisibility(View.GONE);
			if (com.tencent.lightapp.Tencent.config.AppConfig.isNightMode()) {
				mSplashView.setBackgroundColor(Color.parseColor(mConfig.getSplashNightColor()));
				mSplashLoadingView.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.splash_night));
			} else {
				mSplashView.setBackgroundColor(Color.parseColor(mConfig.getSplashDayColor()));
				mSplashLoadingView.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.splash_day));
			}
		} else {
			// Default splash: the spinner is resized and set turning, and the round app icon and
			// app name are shown.
			ViewGroup.LayoutParams params = mSplashLoadingView
					.getLayoutParams();
			params.width = getResources().getDimensionPixelOffset(
					R.dimen.splash_loading_width);
			params.height = getResources().getDimensionPixelOffset(
					R.dimen.splash_loading_height);
			mSplashLoadingView.setLayoutParams(params);
			mSplashLoadingView.setAnimation(mLoadingAnimation);
			mSplashLoadingView.startAnimation(mLoadingAnimation);
			mLoadingAnimation.startNow();
			ImageView iv = (ImageView) mSplashView
					.findViewById(R.id.splash_icon);
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.app_icon_for_splash);
			Bitmap roundIcon = toRoundBitmap(icon);
			iv.setImageBitmap(roundIcon);

			TextView tv = (TextView) mSplashView.findViewById(R.id.splash_text);
			tv.setText(getString(R.string.app_name));
		}

		(new Handler()).post(new BaseActivityAddViewTask(this, relativeLayout));

		// send remove splash msg
		mHandler.sendEmptyMessageDelayed(MSG_REMOVE_SPLASH, 8000);

		sendInitUIMessage();
	}

	public void destroyWebView(WebView webView) {
		// Child views are removed before destroy() is called on the web view.
		webView.removeAllViews();
		webView.destroy();
	}

	public void exit() {
		// Finishes every activity in the registry, not just this one. onCreate adds each
		// BaseActivity to it.
		ActivityRegistry.getInstance().finishAll();
	}

	/* Activity Handler */
	public Handler getHandler() {
		return mHandler;
	}

	public abstract ArrayList getLightAppMenuItems();

	public StateListDrawable getStateDrawable(int defaultDrawableResId,
			int pressedDrawableResId, int disabledDrawableResId) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		// A resource id of -1 means that state gets no drawable.
		Drawable defaultDrawable = defaultDrawableResId == -1 ? null
				: getResources().getDrawable(defaultDrawableResId);
		Drawable pressDrawable = pressedDrawableResId == -1 ? null
				: getResources().getDrawable(pressedDrawableResId);
		Drawable disableDrawable = disabledDrawableResId == -1 ? null
				: getResources().getDrawable(disabledDrawableResId);
		// StateListDrawable uses the first entry that matches, so the order matters: a view that
		// is both pressed and disabled shows the pressed drawable, and the wildcard default must
		// come last.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressDrawable);
		stateListDrawable.addState(
				new int[] { -android.R.attr.state_enabled }, disableDrawable);
		stateListDrawable.addState(StateSet.WILD_CARD, defaultDrawable);
		return stateListDrawable;
	}

	@JavascriptInterface
	public String getXgMsgText() {
		return mXgMsgText;
	}

	public abstract void handlePushLoadUrlMsg();

	public abstract void initUI();

	public abstract void initWebView();

	Runnable mUpdateCheckTask = new BaseActivityUpdateCheckTask(this);

	public abstract boolean isHomePage(String url);

	public void loadAppConfig() {
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--loadAppConfig--");
		}

		mSettings = com.tencent.lightapp.Tencent.config.AppConfig.getInstance(getApplicationContext());

		mConfig = AppConfig.getInstance(getApplicationContext());

		// enter url
		mCurrentUrl = mConfig.getEntryUrl();
		if (mSettings.isUrl(mCurrentUrl)) {
			if (!mSettings.isSchemeUrl(mCurrentUrl)) {
				mCurrentUrl = "http://" + mCurrentUrl;
			}
			mHomeUrl = mCurrentUrl;
		} else {
			mCurrentUrl = mHomeUrl;
		}

		// read page title
		mAppTitle = mConfig.getTitle();
		// read page description
		mAppDescription = mConfig.getDescription();
	}

	/**
	 * Field initialisers run when the object is built, so mHandler already exists by the time
	 * onCreate posts to it.
	 */
	Handler mHandler = new BaseActivityHandler(this);

	/**
	 * True on API 11 or later when onCreate did not enable hardware acceleration; always false
	 * below API 11.
	 */
	public boolean needSetSoftLayerType() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& !mHardwareAccelerated) {
			result = true;
		}
		if (DebugLog.enabled) {
			DebugLog.log(BaseActivity.class.getSimpleName(),
					"****needSetSoftLayerType****" + result);
		}
		return result;
	}

	/*****************************************
	 * Activity life cycle start
	 ****************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--onCreate--");
		}
		super.onCreate(savedInstanceState);

		// Hardware acceleration is enabled only when getTotalMemory() reports at least 650.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& com.tencent.lightapp.Tencent.config.AppConfig.getTotalMemory() >= 650) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			mHardwareAccelerated = true;
		}
		// Must come before any content view is set, so it runs early in onCreate, ahead of
		// subclass layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ActivityRegistry.getInstance().add(this);

		// mConfig is null until this call, and the next lines parse values from it.
		loadAppConfig();
		com.tencent.lightapp.Tencent.config.AppConfig
				.setCacheFlag(Integer.parseInt(mConfig.getCacheFlag()) > 0 ? true : false);
		mMaxTabCount = Integer.parseInt(mConfig.getMaxTabCount());
		if (com.tencent.lightapp.Tencent.config.AppConfig.isCacheFlag()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// With the browser installed the window pans for the keyboard; without it the window
		// resizes.
		if (mSettings.isBrowserInstalled()) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		// add startup shortcut
		mShortcutHelper = ShortcutHelper.getInstance(getApplicationContext());
		if (mShortcutHelper != null && !mShortcutHelper.isShortcutPresent()) {
			mShortcutHelper.createShortcut();
		}
		// startup download manager
		mDownloadManager = DownloadManager.getInstance(getApplicationContext(), this);
		mDownloadDatabase = DownloadManager.getDownloadDatabase();

		UserAction.initUserAction(getApplicationContext());
		CrashReport.initCrashReport(getApplicationContext());

		// Initial auto update check
		mUpdateManager = UpdateChecker.getInstance();
		mUpdateManager.init(getApplicationContext(), this, mHandler, mPackageName);
		// The first update check waits 5 s. onDestroy removes it if it has not run yet.
		mHandler.postDelayed(mUpdateCheckTask, 5000);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Dim-screen lock; ON_AFTER_RELEASE keeps the screen on for a short time after release. It
		// is only created here and is taken later through keepScreenOn.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "lightapp");

		// 处理启动的intent
		dispatchIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--onDestroy--");
		}
		// Shuts down the update helper, cancels any pending check, and releases the wake lock only
		// if held, since releasing an unheld counted lock throws. The web view is destroyed before
		// the push service is deregistered.
		mUpdateManager.destroy();
		mHandler.removeCallbacks(mUpdateCheckTask);
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		if (mWebView != null) {
			destroyWebView(mWebView);
		}
		super.onDestroy();
		QBPushManager.getInstance().deregister(this.getBaseContext());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if (!com.tencent.lightapp.Tencent.config.AppConfig.isFullScreen()) {
					openMenuDialog();
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				if (mWebView != null) {
					mWebView.onPause();
					mWebView.onResume();
				}

				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack(); // goBack()表示返回WebView的上一页面
				} else {
					mCurrentBackPressTime = System.currentTimeMillis();
					if (mCurrentBackPressTime - mLastBackPressTime > mBackPressInterval) {
						showNotificationBar("再按一次退出"
								+ getString(R.string.app_name), "",
								mBackPressInterval);
						mLastBackPressTime = mCurrentBackPressTime;
					} else {
						exit();// 退出程序
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		dispatchIntent(intent);
	}

	@Override
	protected void onPause() {
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--onPause--");
		}
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
			mUpdateDialog.hide();
		}
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--onResume--");
		}
		if (mWebView != null) {
			mWebView.onResume();
		}
		readConfigurationFileToSetUI();
	}

	@Override
	protected void onStop() {
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--onStop--");
		}
		super.onStop();
		try {
			unregisterReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mWebView != null) {
			mWebView.stopLoading();
		}
	}

	public abstract void openAppCenter();

	/**
	 * Does nothing without a web view, and shows a toast when the URL is empty. If the browser is
	 * missing it shows a reusable upgrade dialog instead.
	 */
	public void openByQBrowser() {
		if (mWebView != null) {
			String currentUrl = mWebView.getUrl();

			if (!TextUtils.isEmpty(currentUrl)) {
				if (mSettings.isBrowserInstalled()) {
					com.tencent.lightapp.Tencent.config.AppConfig.getCore().report(
							LightAppCore.OPEN_BY_QBROWSER, null);
					// 添加lightapp=1标记
					String qburl = currentUrl;
					if (qburl.startsWith("qb://ext/read")) {
						if (qburl.contains("?")) {
							qburl += "&";
						} else {
							qburl += "?";
						}
						qburl += "lightapp=1";
					}

					Intent browserIntent = new Intent();
					browserIntent.setData(Uri.parse(qburl));
					browserIntent.setAction("com.tencent.QQBrowser.action.VIEW");
					startActivity(browserIntent);
				} else {
					if (mQBrowserDialog == null) {
						mQBrowserDialog = new CommonDialog(this, "推荐升级QQ浏览器", "上网省流50%，提速63%！",
								"取消", "升级", new BaseActivityDownloadCallback(this));
					}
					mQBrowserDialog.show();
				}
			} else {
				Toast.makeText(this, "未获取网页地址", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void openDownloadManagerActivity() {
		Intent intent = new Intent(this, DownloadActivity.class);
		startActivity(intent);
	}

	public void openExitDialog() {
		// Built on first use and reused afterwards.
		if (mExitDialog == null) {
			mExitDialog = new CommonDialog(this, null, "退出"
					+ this.getString(R.string.app_name) + "?", "取消", "确定",
					new BaseActivityExitCallback(this));
		}
		mExitDialog.show();
	}

	/**
	 * Rebuilt on every call, so the items and the night mode reflect the current state.
	 */
	public void openMenuDialog() {
		ArrayList items = getLightAppMenuItems();
		boolean isNight = com.tencent.lightapp.Tencent.config.AppConfig.isNightMode();
		mMenuDialog = new MenuDialog(this, items, isNight);
		mMenuDialog.show();
	}

	public void openUpdateDialog() {
		if (mUpdateDialog == null) {
			mUpdateDialog = new CommonDialog(this, null, "已检测到新版本", "取消", "升级",
					new BaseActivityUpdateCallback(this));
		}
		// A tap outside cannot dismiss the update prompt. onResume hides it if it is showing.
		mUpdateDialog.setCanceledOnTouchOutside(false);
		mUpdateDialog.show();
	}

	/**
	 * 弹出JS状态提示框.
	 * 
	 * @param cfg
	 *            指配置文件
	 */
	public void popupJsTips(String cfg) {
		// Runs the loaded script by loading it as a javascript: URL. mWebView must be non-null.
		String jsTipsString = JsTipsLoader.load(BaseActivity.this, cfg);
		mWebView.loadUrl("javascript:" + jsTipsString);
	}

	public abstract void readConfigurationFileToSetUI();

	public void refresh() {
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--refresh--");
		}
		if (mWebView != null) {
			mWebView.reload();
		}
	}

	public abstract void removeSplash();

	@SuppressWarnings("deprecation")
	public void removeSplash(final RelativeLayout relativeLayout) {
		if (DebugLog.enabled) {
			DebugLog.log("BaseActivity", "--removeSplash--");
		}

		// Fades the splash from opaque to clear over 1 s. The listener receives the layout so it
		// can act when the fade finishes.
		AlphaAnimation aaFadeOut = new AlphaAnimation(1.0f, 0.0f);
		aaFadeOut.setDuration(1000);
		mSplashView.startAnimation(aaFadeOut);
		aaFadeOut.setAnimationListener(new BaseActivityAnimationListener(this,
				relativeLayout));
	}

	public abstract void sendInitUIMessage();

	public void sendNotifyPushMessage(int count) {
		// Message.obtain takes a message from the shared pool instead of allocating one.
		Message msg = Message.obtain();
		msg.what = BaseActivity.MSG_NOTIFY_SET_RED_DOT;
		msg.arg1 = count;
		mHandler.sendMessage(msg);
	}

	public void sendRemoveSplashMsg() {
		mHandler.sendEmptyMessage(BaseActivity.MSG_REMOVE_SPLASH);
	}

	public abstract void setBackEnable();

	public abstract void setFullScreen(boolean fullScreen, boolean immediate);

	public abstract void setMenuNormal();

	public abstract void setMenuPressed();

	public void setUrl(String url) {
		this.mCurrentUrl = url;
	}

	/**
	 * Shares the sid-stripped URL as both target and subtitle, with the page title as the title.
	 * Nothing happens without a web view.
	 */
	@JavascriptInterface
	public void share() {
		// A page script calls this on its bridge thread; the web view is only read on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mWebView != null) {
					ShareParams params = new ShareParams(0);
					params.setTargetUrl(getUrlWithoutSid());
					params.setSubtitle(getUrlWithoutSid());
					params.setTitle(mWebView.getTitle());
					params.setWebView(mWebView);
					ShareConfig.setNightMode(com.tencent.lightapp.Tencent.config.AppConfig.isNightMode());
					ShareManager.init(BaseActivity.this).share(params);
				}
			}
		});

	}

	/**
	 * Removes the sid query parameter from the web view's URL. It returns null without a web view
	 * and returns a null or empty URL unchanged.
	 */
	private String getUrlWithoutSid() {
		String currentUrl = null;

		if (mWebView != null) {
			currentUrl = mWebView.getUrl();

			if (currentUrl != null && currentUrl.length() != 0) {
				int pos = currentUrl.indexOf("?sid=");
				if (pos > 0) {
					currentUrl = currentUrl.replaceAll("[?]{1}sid=[^&#?]+[&]{1}",
							"?").replaceAll("[?]{1}sid=[^&#?]+", "");
				} else {
					currentUrl = currentUrl.replaceAll("[&]{1}sid=[^&#?]+", "");
				}
			}
		}

		return currentUrl;
	}

	/**
	 * The bar stays for duration milliseconds; onKeyDown passes 1500 for the exit hint.
	 */
	public void showNotificationBar(String title, String message, int duration) {
		NotificationBar notificationBar = new NotificationBar(title, message,
				duration, this);
		notificationBar.setOnClickListener(new BaseActivityEmptyClickListener(this));
		notificationBar.show();
	}

	public void showSetDialog() {
		Intent intent = new Intent(this, SetActivity.class);
		startActivity(intent);
	}

	public void startDownloadApk() {
		// Both download entry points call the same update helper and differ only in the boolean
		// they pass.
		mUpdateManager.startDownload(true);
	}

	public void startUpdateApk() {
		mUpdateManager.startDownload(false);
	}

	public abstract void switchNightMode(boolean flag);

	/**
	 * Pixels taken off the source bitmap's width and height before the square crop; 0 leaves the
	 * bitmap whole.
	 */
	int mRoundPadding = 0;

	/**
	 * Crops the centred square on the shorter side and draws it inside a circle. Example: a 100x80
	 * icon gives radius 40, source rectangle (10,0,90,80) and an 80x80 output. The divisions are
	 * integer, so for 101x80 the left edge is 21/2 = 10.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth() - mRoundPadding;
		int height = bitmap.getHeight() - mRoundPadding;
		float radius;
		float srcLeft;
		float srcTop;
		float srcRight;
		float srcBottom;
		float edge;
		// 取最短边做边长，并截取原图居中的正方形部分
		if (width <= height) {
			radius = width / 2;
			srcTop = (height - width) / 2;
			srcBottom = width + srcTop;
			srcRight = width;
			edge = width;
			height = width;
			srcLeft = 0.0f;
		} else {
			radius = height / 2;
			srcLeft = (width - height) / 2;
			srcRight = height + srcLeft;
			srcBottom = height;
			edge = height;
			width = height;
			srcTop = 0.0f;
		}
		// Half the padding moves only the left and top edges of the source rectangle.
		srcLeft += mRoundPadding / 2;
		srcTop += mRoundPadding / 2;
		// 构建一个bitmap
		Bitmap backgroundBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// new一个Canvas，在backgroundBmp上画图
		Canvas canvas = new Canvas(backgroundBmp);
		Paint p = new Paint();
		Rect src = new Rect((int) srcLeft, (int) srcTop, (int) srcRight,
				(int) srcBottom);
		Rect dst = new Rect(0, 0, (int) edge, (int) edge);
		RectF rect = new RectF(dst);
		// 设置边缘光滑，去掉锯齿
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		// 通过制定的rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，
		// 且都等于r/2时，画出来的圆角矩形就是圆形
		canvas.drawRoundRect(rect, radius, radius, p);
		// 设置当两个图形相交时的模式，SRC_IN为取SRC图形相交的部分，多余的将被去掉
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// canvas将bitmap画在backgroundBmp上
		canvas.drawBitmap(bitmap, src, dst, p);
		return backgroundBmp;
	}

	public abstract void unregisterReceiver();

	@JavascriptInterface
	public void update() {
		startUpdateApk();
	}
}
