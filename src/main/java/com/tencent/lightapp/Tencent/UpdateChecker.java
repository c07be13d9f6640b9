package com.tencent.lightapp.Tencent;

import android.content.Context;
import android.os.Handler;

import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.download.DownloadManager;
import com.tencent.lightapp.Tencent.logging.AppConfig;
import com.tencent.lightapp.Tencent.logging.DebugLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Checks the update file named by the light-app parameters (versionCode, apkUrl) against the
 * installed version, asks the activity to show the update dialog and the page's update tips, and
 * starts the APK downloads.
 */
public class UpdateChecker {
	/** File name of the companion browser APK. */
	public static final String NAME = "com.tencent.mtt.apk";
	/** Appended to the package name to name the update APK. */
	public static final String SUFFIX = "_update.apk";
	private static final String APK_MIME = "application/vnd.android.package-archive";

	private static UpdateChecker instance = null;
	private Context mContext = null;
	private Handler mHandler = null;
	private String mPackageName = null;
	/**
	 * Written on the check thread and read on others, hence volatile.
	 */
	private volatile boolean mHasNewVersion = false;
	private volatile String mApkUrl = null;

	public static synchronized UpdateChecker getInstance() {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	public void init(Context context, BaseActivity activity, Handler handler, String packageName) {
		mContext = context;
		mHandler = handler;
		mPackageName = packageName;
	}

	/** The check runs on a worker thread; the flag is not used. */
	public void startUpdate(boolean flag) {
		// The context is taken now, so a later init does not change a running check.
		final Context context = mContext;
		new Thread() {
			@Override
			public void run() {
				check(context);
			}
		}.start();
	}

	private void check(Context context) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig
					.getInstance(context).getUpdateUrl()).openConnection();
			// Each timeout is 10 s; on expiry the check ends in the catch below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			Properties update = new Properties();
			InputStream in = conn.getInputStream();
			try {
				update.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
				conn.disconnect();
			}
			// A missing versionCode reads as 0 and is never newer. A non-number throws and is only
			// logged.
			int newest = Integer.parseInt(update.getProperty("versionCode", "0").trim());
			int installed = context.getPackageManager().getPackageInfo(mPackageName, 0).versionCode;
			String apkUrl = update.getProperty("apkUrl");
			// Both the newer version and apkUrl are required; otherwise nothing is sent.
			if (newest > installed && apkUrl != null) {
				// Set before the volatile flag, so a thread that sees hasNewVersion() true also
				// sees the URL.
				mApkUrl = apkUrl.trim();
				mHasNewVersion = true;
				// A local copy, so destroy() clearing mHandler during the check cannot fail the
				// send.
				Handler handler = mHandler;
				if (handler != null) {
					// The dialog message is sent before the tips message.
					handler.sendEmptyMessage(BaseActivity.MSG_SHOW_UPDATE_DIALOG);
					handler.sendEmptyMessage(BaseActivity.MSG_SHOW_UPDATE_TIPS);
				}
			}
		} catch (Exception e) {
			if (DebugLog.enabled) {
				DebugLog.log("UpdateChecker", "update check failed: " + e);
			}
		}
	}

	/** A check under way is left to finish. */
	public void stopUpdate() {
	}

	public void destroy() {
		// After this, a running check finds no handler and sends nothing.
		mHandler = null;
	}

	public boolean hasNewVersion() {
		return mHasNewVersion;
	}

	/** true: the companion browser APK; false: the update APK found by the last check. */
	public void startDownload(boolean browser) {
		if (browser) {
			DownloadManager.getInstance().startDownload(
					com.tencent.lightapp.Tencent.config.AppConfig.getDownloadUrl(),
					APK_MIME, null, NAME);
		} else if (mApkUrl != null) {
			// The file name is package name plus suffix: "a.b" becomes "a.b_update.apk".
			DownloadManager.getInstance().startDownload(mApkUrl, APK_MIME,
					mPackageName, mPackageName + SUFFIX);
		}
	}
}
