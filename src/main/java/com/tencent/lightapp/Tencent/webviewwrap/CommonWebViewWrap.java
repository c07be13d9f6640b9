/*
 * Concrete wrapper. init binds the activity and web view, then installs CommonWebClient, a
 * CommonWebChromeClient kept in chromeClient, and the inherited download listener. When
 * fullScreenOnScroll and AppConfig's cache flag are both set, dispatchTouchEvent turns drags into
 * full-screen changes through updateFullScreen before passing every event on. handlePushToken
 * turns a page prompt into a push token request.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.logging.DebugLog;
import com.tencent.push_sdk.export.QBPushManager;
import com.tencent.push_sdk.service.WebViewJsInterfaces;
import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebViewWrap extends BaseWebViewWrap {

	private boolean fullScreenOnScroll = true;

	/**
	 * Raw screen coordinates of the current gesture in pixels; touchSlop is the 15-pixel threshold
	 * used on both axes.
	 */
	float downX = 0, currentX = 0;
	float downY = 0, currentY = 0;
	float touchSlop = 15;

	public CommonWebViewWrap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(BaseActivity activity, WebView webView) {
		// bind runs first so that the activity, web view and progress bar exist before the clients
		// are set.
		bind(activity, webView);
		if (DebugLog.enabled) {
			DebugLog.log(CommonWebViewWrap.class.getSimpleName(),
					"--init--");
		}
		initWebView(webView);

	}

	public void initWebView(WebView webView) {
		if (DebugLog.enabled) {
			DebugLog.log(CommonWebViewWrap.class.getSimpleName(),
					"--initWebView--");
		}
		// 设置各种监听
		webView.setWebViewClient(new CommonWebClient(this));
		chromeClient = new CommonWebChromeClient(this, webView);
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(downloadListener);
	}

	private void updateFullScreen(boolean full, boolean force) {
		// AppConfig's flag is checked first, so the activity is called only when the state
		// actually changes.
		if (full) {
			if (!AppConfig.isFullScreen()) {
				AppConfig.setFullScreen(true);
				activity.setFullScreen(full, force);
			}
		} else {
			if (AppConfig.isFullScreen()) {
				AppConfig.setFullScreen(false);
				activity.setFullScreen(full, force);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b = true;
		if (fullScreenOnScroll && AppConfig.isCacheFlag()) {
			switch (ev.getAction()) {
			// Example with touchSlop 15: a down at y 500 followed by a move to y 530, staying
			// within 15 pixels sideways, exits full screen because 30 > 15; on up, 30 is not below
			// 15, so nothing changes. A tap with no move leaves currentY at 0, so 0 - 500 < 15 and
			// full screen is entered, as it is for any upward drag.
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				currentX = 0;
				downY = ev.getRawY();
				currentY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = ev.getRawX();
				currentY = ev.getRawY();
				if (!exceedSlop(downX, currentX)) {
					if (currentY - downY > touchSlop) {
						updateFullScreen(false, true);
					}

				}
				break;
			case MotionEvent.ACTION_UP:
				if (currentY - downY < touchSlop) {
					updateFullScreen(true, true);
				}

				break;
			}
			b = super.dispatchTouchEvent(ev);
		} else {
			b = super.dispatchTouchEvent(ev);
		}
		return b;
	}

	private boolean exceedSlop(float origin, float current) {
		// True when the two values differ by more than touchSlop in either direction.
		return current - origin > touchSlop || origin - current > touchSlop;
	}

	/**
	 * defaultPrompt must be JSON holding "uid" and "feature". The bracketed part of prompt must
	 * split into exactly three comma fields: platform, type and token URL. Only "push" with
	 * "tokenFeature" (any case) triggers the push call; a prompt without the brackets is ignored.
	 * Only JSONException is caught.
	 */
	void handlePushToken(String url, String defaultPrompt, String prompt) {
		String appid = null;
		String auth_key = null;
		try {
			JSONObject promptObj = new JSONObject(defaultPrompt);
			// getString throws JSONException when a key is missing, which skips the push call.
			appid = promptObj.getString("uid");
			auth_key = promptObj.getString("feature");
			int pos = prompt.indexOf("[");
			int pos_end = prompt.indexOf("]");
			// The first "[" and the first "]" are used, so "abc[push,tokenFeature,T]" gives
			// "push,tokenFeature,T". With no "[", pos is -1, so "a,b,c]" still gives "a,b,c".
			String value = pos_end > pos ? prompt.substring(pos + 1, pos_end) : null;
			QBPushLog.d("TokenFeature",
					"CommonWebViewWrap.handlePromptForPush--value:" + value);
			if (value != null) {
				String secondValue[] = value.split(",");
				if (secondValue.length == 3) {
					String platform = secondValue[0];
					String type = secondValue[1];
					String tokenUrl = secondValue[2];
					if (platform.equalsIgnoreCase("push")
							&& type.equalsIgnoreCase("tokenFeature")) {
						QBPushLog
								.d("TokenFeature",
										"CommonWebViewWrap.handlePromptForPush--doTokenFeature:");
						// The reply is run in the web view that asked.
						QBPushManager.getInstance().setWebViewInterface(new WebViewJsInterfaces(webView));
						QBPushManager.getInstance().doTokenFeature(appid,
								auth_key, url, tokenUrl);
					}
				}
			}
		} catch (JSONException e) {
			QBPushLog
					.d("CommonWebViewWrap",
							"handlePromptForPush---JSONException happened when handle prompt message for push.");
			e.printStackTrace();
		}
	}
}
