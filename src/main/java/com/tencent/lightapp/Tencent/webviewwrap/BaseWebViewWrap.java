/*
 * Base RelativeLayout that hosts an X5 WebView and gives subclasses shared behaviour: a themed
 * progress bar, file choosers for page uploads, image detail and share launching, and a download
 * prompt. bind must run first, because it stores the activity and web view that the other methods
 * use; it then installs the copy-text extension and adds the progress bar. An upload goes from
 * openFileChooser, which keeps the page's callback and starts an intent with REQ_FILE_CHOOSE, to
 * onFileChooseResult, which hands the picked Uri or the saved camera photo to that callback and
 * clears it.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.lightapp.Tencent.CommonDialog;
import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.activity.LaunchActivity;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.download.WebDownloadListener;
import com.tencent.lightapp.Tencent.imageview.ImageDetailsActivity;
import com.tencent.lightapp.Tencent.logging.DebugLog;
import com.tencent.lightapp.Tencent.share.ShareConfig;
import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareParams;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

public abstract class BaseWebViewWrap extends RelativeLayout {
	protected BaseActivity activity;

	protected WebView webView = null;

	protected WebChromeClient chromeClient = null;

	protected int customViewOrientation = 1;

	protected boolean fullScreen = false;

	protected View customView = null;

	protected View videoLoadingView = null;

	protected ProgressBar progressBar = null;
	/**
	 * Each wrapper owns one instance; CommonWebViewWrap hands it to the web view.
	 */
	protected DownloadListener downloadListener = new WebDownloadListener();

	/**
	 * Non-null while an upload request is pending; openFileChooser ignores new requests until
	 * onFileChooseResult clears it.
	 */
	private ValueCallback filePathCallback = null;
	/**
	 * Path of the file the last camera intent was told to write; onFileChooseResult uses it when
	 * the result carries no intent.
	 */
	private String cameraImagePath = null;
	/**
	 * True when the first intent could not be started and the general chooser was started instead.
	 */
	private boolean fileChooserFallback;

	public BaseWebViewWrap(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public abstract void init(BaseActivity activity, WebView webView);

	/**
	 * The extra intents appear as choices beside those for EXTRA_INTENT, which callers add
	 * themselves.
	 */
	private Intent createChooserIntent(Intent... extraIntents) {
		Intent i = new Intent(Intent.ACTION_CHOOSER);
		i.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		i.putExtra(Intent.EXTRA_TITLE, "Choose file for upload");
		return i;
	}

	private void startChooser(Intent intent) {
		try {
			activity.startActivityForResult(intent,
					BaseActivity.REQ_FILE_CHOOSE);
		} catch (ActivityNotFoundException e) {
			try {
				// The flag is set before the retry so that onFileChooseResult can recognise a
				// cancel from this chooser.
				fileChooserFallback = true;
				activity.startActivityForResult(createFileChooserIntent(),
						BaseActivity.REQ_FILE_CHOOSE);
			} catch (ActivityNotFoundException e1) {
			}
		}
	}

	/**
	 * 打开图片详情界面
	 * 
	 * @param imgUrl
	 *            图片路径
	 */
	public void openImageDetails(String imgUrl) {
		Intent i = new Intent(activity, ImageDetailsActivity.class);
		i.putExtra(ImageDetailsActivity.IMAGE_PATH_EXTRA, imgUrl);
		activity.startActivity(i);
	}

	/**
	 * 添加进度条
	 */
	public void addProgressBar() {
		if (DebugLog.enabled) {
			DebugLog.log(BaseWebViewWrap.class.getSimpleName(),
					"--addProgressBar--");
		}

		progressBar = new ProgressBar(activity.getApplicationContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		// nextViewIdOffset is post-incremented, so each bar gets a new id. If it is 3, the id is
		// viewIdBase + 3 and nextViewIdOffset becomes 4.
		progressBar.setId(AppConfig.viewIdBase + AppConfig.nextViewIdOffset++);
		progressBar.setMax(100);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				activity.getResources().getDimensionPixelOffset(
						R.dimen.progressbar_height));
		// No-tab style pins the bar to the bottom and multi-tab style pins it to the top; any
		// other style adds no rule, which leaves the bar at the top of this layout.
		if (LaunchActivity.LIGHTAPP_STYLE_NO_TAB == LaunchActivity.mLightAppStyle) {
			params.addRule(ALIGN_PARENT_BOTTOM);
		} else if (LaunchActivity.LIGHTAPP_STYLE_MULTI_TAB == LaunchActivity.mLightAppStyle) {
			params.addRule(ALIGN_PARENT_TOP);
		}
		progressBar.setLayoutParams(params);

		AppConfig.getInstance(activity);
		applyProgressTheme(AppConfig.isNightMode());
		addView(progressBar);
	}

	private Intent createFileIntent(String type) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType(type);
		return i;
	}

	private void setupX5Extension() {
		// 设置X5内核的WebViewClient扩展回调
		if (webView.getX5WebViewExtension() != null) {
			webView.getX5WebViewExtension().setWebViewClientExtension(
					new CopyTextExtension(this));
		}
	}

	/**
	 * 创建包含拍照、录像、录音和文件选择的选择器
	 */
	private Intent createFileChooserIntent() {
		// General chooser: any openable file is the main intent, with photo, video and sound
		// capture as extra choices; building it also records a new cameraImagePath.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		Intent chooserIntent = createChooserIntent(createCameraIntent(),
				createVideoIntent(), createAudioIntent());
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		return chooserIntent;
	}

	private Intent createCameraIntent() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Creates the browser-photos folder under the public DCIM directory and names the file
		// after System.currentTimeMillis, so each call records a new path in cameraImagePath.
		File cameraDataDir = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath()
				+ File.separator + "browser-photos");
		cameraDataDir.mkdirs();
		cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".jpg";
		i.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(cameraImagePath)));
		return i;
	}

	private Intent createVideoIntent() {
		Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		return i;
	}

	private Intent createAudioIntent() {
		Intent i = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		return i;
	}

	public void onFileChooseResult(int resultCode, Intent intent) {
		// A cancel from the fallback chooser clears the state without calling the callback; every
		// other outcome calls it, passing null when nothing was picked.
		if (resultCode == Activity.RESULT_CANCELED && fileChooserFallback) {
			fileChooserFallback = false;
			filePathCallback = null;
		} else {
			Uri result = null;
			// Data is read only for RESULT_OK, so a cancel from the first chooser delivers null.
			if (intent != null && resultCode == Activity.RESULT_OK) {
				result = intent.getData();
			}
			// No intent came back: use the photo saved by the camera.
			if (result == null && intent == null
					&& resultCode == Activity.RESULT_OK && cameraImagePath != null) {
				File cameraFile = new File(cameraImagePath);
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
					// Broadcast to the media scanner that we have a new photo
					// so it will be added into the gallery for the user.
					activity.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				}
			}
			filePathCallback.onReceiveValue(result);
			// Both are reset so that the next openFileChooser call is accepted.
			fileChooserFallback = false;
			filePathCallback = null;
		}
	}

	public void openFileChooser(ValueCallback valueCallback,
			String acceptType, String capture) {
		if (DebugLog.enabled) {
			DebugLog.log(BaseWebViewWrap.class.getSimpleName(),
					"--openFileChooserLocal--");
		}
		// A second request made while one is pending returns at once, and its callback is never
		// called.
		if (filePathCallback != null) {
			return;
		}
		filePathCallback = valueCallback;
		// Below API level 16, acceptType and capture are not read and the general chooser is
		// shown.
		if (Build.VERSION.SDK_INT < 16) {
			startChooser(createFileChooserIntent());
			return;
		}
		String[] params = acceptType.split(";");
		String mimeType = params[0];
		String mediaSource = capture.length() > 0 ? capture : "filesystem";
		if (capture.equals("filesystem")) {
			for (String p : params) {
				String[] keyValue = p.split("=");
				if (keyValue.length == 2) {
					String key = keyValue[0];
					if ("capture".equals(key)) {
						mediaSource = keyValue[1];
					}
				}
			}
		}
		// Cleared so a photo path from an earlier request is not reused; only branches that build
		// a camera intent set it again, so video and audio results never fall back to a photo.
		cameraImagePath = null;
		// For each of the three media types, a matching source opens the capture app directly;
		// otherwise a chooser offers capture beside picking a file of that type. Any other MIME
		// type gets the general chooser.
		if (mimeType.equals("image/*")) {
			if (mediaSource.equals("camera")) {
				startChooser(createCameraIntent());
			} else {
				Intent chooserIntent = createChooserIntent(createCameraIntent());
				chooserIntent.putExtra(Intent.EXTRA_INTENT,
						createFileIntent("image/*"));
				startChooser(chooserIntent);
			}
		} else if (mimeType.equals("video/*")) {
			if (mediaSource.equals("camcorder")) {
				startChooser(createVideoIntent());
			} else {
				Intent chooserIntent = createChooserIntent(createVideoIntent());
				chooserIntent.putExtra(Intent.EXTRA_INTENT,
						createFileIntent("video/*"));
				startChooser(chooserIntent);
			}
		} else if (mimeType.equals("audio/*")) {
			if (mediaSource.equals("microphone")) {
				startChooser(createAudioIntent());
			} else {
				Intent chooserIntent = createChooserIntent(createAudioIntent());
				chooserIntent.putExtra(Intent.EXTRA_INTENT,
						createFileIntent("audio/*"));
				startChooser(chooserIntent);
			}
		} else {
			startChooser(createFileChooserIntent());
		}
	}

	public void applyProgressTheme(boolean isNightMode) {
		// Must be called after addProgressBar, since progressBar is null until then.
		if (isNightMode) {
			progressBar.setProgressDrawable(activity.getResources()
					.getDrawable(R.drawable.color_progressbar_night));
		} else {
			progressBar.setProgressDrawable(activity.getResources()
					.getDrawable(R.drawable.color_progressbar_day));
		}
	}

	public void showDownloadPrompt() {
		CommonDialog dialog = new CommonDialog(activity, null,
				"\u4e3a\u4fdd\u8bc1\u89c6\u9891\u64ad\u653e\u6d41\u7545\u3001\u7a33\u5b9a\uff0c\u63a8\u8350\u4e0b\u8f7d\u4f7f\u7528QQ\u6d4f\u89c8\u5668",
				"\u53d6\u6d88", "\u7acb\u5373\u4e0b\u8f7d",
				new DownloadConfirmListener(this));
		dialog.show();
	}

	public void bind(BaseActivity activity, WebView webView) {
		// Fields are stored first because setupX5Extension reads webView and addProgressBar reads
		// activity.
		this.activity = activity;
		this.webView = webView;

		setupX5Extension();
		addProgressBar();
	}

	final void shareCurrentPage(String text) {
		ShareParams params = new ShareParams(2);

		params.setText(text);
		// The page URL fills target url, subtitle and image path, and the title is the app's own name.
		params.setTargetUrl(webView.getUrl());
		params.setSubtitle(webView.getUrl());
		params.setImagePath(webView.getUrl());
		params.setTitle(activity
				.getString(com.tencent.lightapp.Tencent.R.string.app_name));

		// The current night mode is passed to ShareConfig before the share manager is created.
		ShareConfig.setNightMode(AppConfig.isNightMode());
		ShareManager shareManager = ShareManager.init(activity);
		shareManager.share(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN in the multi-tab style is recorded; the result always comes from super,
		// so interception is unchanged.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (LaunchActivity.LIGHTAPP_STYLE_MULTI_TAB == LaunchActivity.mLightAppStyle) {
				AppConfig.setPageTouched(true);
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
