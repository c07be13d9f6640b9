/*
 * Keeps a registry of client apps keyed by appid, holding each app's package name and binder
 * callbacks, and routes incoming push messages to them either as notification broadcasts or as
 * direct callbacks. The registry and the global GUID are serialized to a private file and reloaded
 * at init, which prefers a path recorded in global settings when the stored data version matches.
 * A handler on the push service's worker looper rewrites the file every ten minutes, or at once on
 * request, and applies record deletions. A package-removal receiver and an install check before
 * each notification drop records of uninstalled apps and report them to the server through a
 * retried WUP request. While the GUID is invalid, one fetch at a time is requested; success saves
 * the GUID and reconnects.
 */
package com.tencent.push_sdk.service;

import LIGHTAPP.MTT.AppMsg;
import LIGHTAPP.MTT.AppPushCtlReq;
import LIGHTAPP.MTT.TipsMsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.push_sdk.cache.PushMessageCache;
import com.tencent.push_sdk.cache.PushStatManager;
import com.tencent.push_sdk.export.IServiceCallback;
import com.tencent.push_sdk.export.RawPushData;
import com.tencent.push_sdk.parser.PushDataParser;
import com.tencent.push_sdk.utils.QBInfoUtils;
import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.utils.Utilities;
import com.tencent.push_sdk.wup.BrowserCmdObserver;
import com.tencent.push_sdk.wup.GUIDManager;
import com.tencent.push_sdk.wup.WUPRequest;
import com.tencent.push_sdk.wup.WUPResponse;
import com.tencent.push_sdk.wup.WUPTaskProxy;
import com.tencent.push_sdk.wup.WUPTaskRetrier;
import com.tencent.push_sdk.wup.utils.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * AppManager 管理使用push sdk的那些APP信息，当APP调用login时会很客APP信息存储起来，sdk在未来某一时刻会将其保存到文件以上次使用。
 *
 */
public class AppManager {
	private static final String TAG = "AppManager";

	/**
	 * Callbacks in App are transient, so entries read back from the file have no callbacks until
	 * their app calls appStarted again; load replaces this whole table.
	 */
	private Hashtable<Integer, App> mAppIdToAppMap = new Hashtable<Integer, App>();
	/**
	 * Set only by init, so getInstance returns null before init has run.
	 */
	private static AppManager mInstance = null;

	private GUIDManager mGUIDManager = new GUIDManager();

	/**
	 * Written to global settings on each save; tryLoadPreviouslySavedData uses the recorded path
	 * only when the stored version equals this value.
	 */
	private static final int APP_INFO_VERSION = 1000;

	private PrivateHandler mHandler = null;

	private PrivateWUPCallback mWUPCallback = null;

	private static String sGlobalQua = null;
	private String DEFAULT_GUID = "0000000000000000";
	private String mGlobalGuid = DEFAULT_GUID;
	/**
	 * Byte form of the GUID used for validity checks; setGlobalGUID updates it together with the
	 * string so the check and the saved or sent GUID always agree.
	 */
	private byte[] mGlobalGuidBytes = ByteUtils.hexStringToByte(mGlobalGuid);

	public static AppManager getInstance() {
		return mInstance;
	}

	/**
	 * The handler and WUP callback are created only on the first call, on the push service's
	 * worker looper, so saves and deletions run one after another on that thread; loading and
	 * receiver registration run on every call.
	 */
	public static void init() {
		if (mInstance == null) {
			mInstance = new AppManager();
			mInstance.mHandler = mInstance.new PrivateHandler(QBPushService.getInstance().getHardworkLooper());
			mInstance.mWUPCallback = mInstance.new PrivateWUPCallback(ServersListsManager.ServerType.SERVER_TYPE_WUP_PUSH);
		}
		mInstance.tryLoadPreviouslySavedData();
		mInstance.registerReceiver();
	}

	/**
	 * Builds the QUA once and caches it in a static; getAppPushCtlReq reads that field directly,
	 * so requests carry it only after this method has run.
	 */
	public String getGlobalQua() {
		if (sGlobalQua == null) {
			sGlobalQua = QBInfoUtils.generateQua(true, "5.3", false, "lightapp", "1.0");
		}
		return sGlobalQua;
	}

	private void setGlobalGUID(String guid) {
		mGlobalGuid = guid;
		mGlobalGuidBytes = ByteUtils.hexStringToByte(guid);
	}

	public String getGlobalGUID() {
		return mGlobalGuid;
	}

	public byte[] getGlobalGUIDBytes() {
		return mGlobalGuidBytes;
	}

	/**
	 * Creates the record or refreshes an existing one: the package name is always overwritten, but
	 * a null callback argument keeps the stored callback. An immediate save follows, then the
	 * message cache is asked to deliver whatever it holds, now that this app may have a listener.
	 */
	public void appStarted(int appid, String appName, IServiceCallbackInternal callbackInternally, IServiceCallback callbackToApp) {
		QBPushLog.d(TAG, "appStarted, appid=" + appid + ", inernalCallback=" + callbackInternally +
				", callbackToApp=" + callbackToApp);
		// Checked only when assertions are enabled at runtime.
		assert appid != -1 : "invalid appid when calling appStarted";

		App app = mAppIdToAppMap.get(appid);
		if (app == null) {
			app = new App(appid, appName);
		} else {
			app.mPackageName = appName;
		}
		if (callbackInternally != null) app.mInternalCallback = callbackInternally;
		if (callbackToApp != null) app.mCallbackToApp = callbackToApp;
		mAppIdToAppMap.put(appid, app);
		mHandler.asyncSave();
		PushMessageCache.getInstance().notifyCachedMessagesIfAny();
	}

	/**
	 * Keeps the record and package name but drops both callbacks, so loggedIn turns false and
	 * pushes for this app find no listener, while uninstall detection still knows the package.
	 */
	public void appFinished(int appid) {

		QBPushLog.d(TAG, "AppManager--appFinished");

		assert appid != -1 : "invalid appid when calling appFinished";

		App app = mAppIdToAppMap.get(appid);
		if (app != null) {
			app.reset();
		}
	}

	/**
	 * The removal is posted to the handler instead of done here, so the removal receiver, which
	 * calls this while iterating the map, does not change the map mid-iteration; the handler also
	 * saves afterwards.
	 */
	private void removeLocalRecord(int appid) {
		mHandler.sendMessage(Message.obtain(mHandler, PrivateHandler.MSG_ASYNC_DELETE_APP_RECORD, appid, 0));
	}

	/**
	 * A message for an appid with no callback is dropped; a RemoteException, such as from a dead
	 * client process, is only printed.
	 */
	public void dispatchInternalPush(RawPushData pushData) {
		if (pushData != null) {
			int appid = pushData.mAppId;
			IServiceCallback listener = getCallbackToApp(appid);
			if (listener != null) {
				try {
					listener.onPushMsg(pushData);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public IServiceCallback getCallbackToApp(int appid) {
		App app = mAppIdToAppMap.get(appid);
		return app != null ? app.mCallbackToApp : null;
	}

	public void onTokenFeatureResp(int appid, String rsp) {
		App app = mAppIdToAppMap.get(appid);
		if (app != null && app.mInternalCallback != null) {
			try {
				app.mInternalCallback.onTokenFeatureResp(rsp);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			QBPushLog.d(TAG, "internal callback does not exist, abandon the token-feature resp.");
		}
	}

	/**
	 * Returns true for any non-null list, even when no item had a listener; false only for a null
	 * list.
	 */
	public boolean dispatchMultiPushMessage(List<RawPushData> messages) {
		if (messages != null) {
			for (RawPushData item : messages) {
				IServiceCallback listener = getCallbackToApp(item.mAppId);
				if (listener != null) {
					try {
						listener.onPushMsg(item);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}

		return false;
	}

	private void showNotification(int appid, int msgId, TipsMsg tips) {
		QBPushLog.d(TAG, "displaying (TipsMsg)notification!!!");
		// The tip content serves as both notification text and ticker text.
		asyncShowNotification(appid, msgId, tips.sTitle, tips.sContent, tips.sContent, tips.sOpenUrl);
	}

	/**
	 * If the app's package is no longer installed, its record is removed and the server told, and
	 * nothing is shown; an unknown appid also shows nothing.
	 */
	private void asyncShowNotification(int appid, int msgId, String title, String text, String tickerText, String openUrl) {
		if (letServerKnowIfAppUninstalled(appid)) {
			return;
		}

		if (QBPushService.getInstance() != null) {
			App app = mAppIdToAppMap.get(appid);
			if (app != null) {
				QBPushLog.d(TAG, "setting notification of app: " + appid + ", whose package name is: " + app.mPackageName);
				Intent intent = new Intent();
				// Lets the broadcast reach the app's receiver even while that package is in the
				// stopped state.
				intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				intent.setAction(QBPushReceiver.ACTION_SHOW_NOTIFICATION);
				intent.setPackage(app.mPackageName);
				intent.putExtra(QBPushReceiver.EXTRA_INFO_KEY_APP_PACKAGE_NAME, app.mPackageName);
				intent.putExtra(QBPushReceiver.EXTRA_INFO_KEY_TITLE, title);
				intent.putExtra(QBPushReceiver.EXTRA_INFO_KEY_CONTENT_TEXT, text);
				intent.putExtra(QBPushReceiver.EXTRA_INFO_KEY_TICKER_TEXT, tickerText);
				intent.putExtra(QBPushReceiver.EXTRA_INFO_KEY_OPEN_URL, openUrl);
				intent.putExtra(QBPushReceiver.EXTRA_INFO_KEY_NOTI_MSG_ID, msgId);
				QBPushService.getServiceContext().sendBroadcast(intent);
				// The stat is recorded only after the broadcast has been sent.
				PushStatManager.getInstance().statPushMsg(appid, msgId, 10);
			}
		}

	}


	/**
	 * 根据msg本身的内容（即{@link RawPushData.mType}）进行处理（即#dispatchTipsMessage或者#dispatchAppMessage）。
	 * @param rawData
	 * @return true表示成功弹窗或者透传给应用，false表示啥事都没做
	 */
	public boolean dispatchPushMessage(RawPushData rawData) {
		// Any type other than 1 or 2, or a parse that returns null, leaves the result false.
		boolean dispatched = false;
		if (rawData.mType == 1) {
			TipsMsg tips = PushDataParser.parseTipsMsg(rawData);
			if (tips != null) {
				dispatched = dispatchTipsMessage(rawData, tips);
			}
		} else if (rawData.mType == 2) {
			AppMsg appMsg = PushDataParser.parseAppMsg(rawData);
			if (appMsg != null) {
				dispatched = dispatchAppMessage(rawData, appMsg);
			}
		}
		return dispatched;
	}

	public boolean dispatchTipsMessage(RawPushData rawData, TipsMsg tips) {
		// Tip types 1 and 2 become notifications; any other type goes to the app callback. The
		// result is true in both cases, even if no app or listener exists.
		if (tips.bTipsType == 1  || tips.bTipsType == 2) {
			showNotification(rawData.mAppId, rawData.mMsgId, tips);
		} else {
			dispatchInternalPush(rawData);
		}
		return true;
	}

	/**
	 * 当AppMsg带有图片信息（ePicType为0）或者有ShowText的时候弹窗，否则透传给应用。
	 * @param rawData
	 * @param appMsg
	 * @return
	 */
	public boolean dispatchAppMessage(RawPushData rawData, AppMsg appMsg) {
		// Returns true whichever branch runs, even when nothing is delivered.
		if (hasNotification(appMsg)) {
			showNotification(rawData.mAppId, rawData.mMsgId, appMsg);
		} else {
			dispatchInternalPush(rawData);
		}
		return true;
	}

	/**
	 * Example: ePicType 0 with an empty vPicInfo and an empty sShowText gives false, so the data
	 * goes to the app; ePicType 1 with sShowText "hi" gives true.
	 */
	private static boolean hasNotification(AppMsg msg) {
		return (msg.ePicType == 0 && msg.vPicInfo != null && msg.vPicInfo.length > 0) ||
				(!TextUtils.isEmpty(msg.sShowText));
	}

	private void showNotification(int appid, int msgId, AppMsg appMsg) {
		QBPushLog.d(TAG, "displaying (AppMsg)notification of app: " + appid);
		asyncShowNotification(appid, msgId, appMsg.sNotifyTitle, appMsg.sShowText, appMsg.sShowText, appMsg.sNotifyUrl);
	}

	/**
	 * Order: the recorded path when the version matches, then the file under the data store root,
	 * then a GUID fetch and a connect whether or not anything loaded.
	 */
	private void tryLoadPreviouslySavedData() {
		boolean loadSucceeded = false;
		// A missing or different stored version skips the recorded path.
		if (APP_INFO_VERSION == Utilities.getGlobalSettingInInt(QBPushService.getInstance().getBaseContext(), GLOBAL_KEY_VERSION)) {
			String prevSavedPath = Utilities.getGlobalSettingInString(QBPushService.getInstance().getBaseContext(), GLOBAL_KEY_PREV_PATH);
			loadSucceeded = load(prevSavedPath);
			QBPushLog.d(TAG, "loading from previously saved data file: " + prevSavedPath + ", succeeded=" + loadSucceeded);
		}

		if (!loadSucceeded) {
			// load from "current" save path
			loadSucceeded = load(null);
			QBPushLog.d(TAG, "loading from current 'files' directory, succeeded=" + loadSucceeded);
		}

		// 无论能否读到appinfo，都要去连接服务器了
		getGuidIfNeeded();
		if (QBPushService.getInstance() != null) {
			QBPushService.getInstance().connectToPushServer();
		}
	}

	// 刚写完文件，就更新一下settings
	private void updateGlobalSettings() {
		// Records the data version, the file path and this host's package name so a later start
		// can locate the saved file.
		Utilities.putGlobalSettingInInt(QBPushService.getServiceContext(), GLOBAL_KEY_VERSION, APP_INFO_VERSION);
		Utilities.putGlobalSettingInString(QBPushService.getServiceContext(), GLOBAL_KEY_PREV_PATH, QBPushService.getDataStoreRoot() + "/" + SAVE_FILE_NAME);
		Utilities.putGlobalSettingInString(QBPushService.getServiceContext(), GLOBAL_KEY_NEWEST_APP_HOST, QBPushService.getServiceContext().getPackageName());
	}

	/**
	 * Synchronized so the periodic handler save and the save from onServiceDestroyed cannot write
	 * the file at the same time. The GUID is written first and the table second, the order load
	 * reads them in. Settings are updated and the backup broadcast is sent only after both writes
	 * succeed.
	 */
	public synchronized boolean save() {
		QBPushLog.d(TAG, "saving app info.");
		// Without a running service nothing is written and false is returned.
		if (QBPushService.getInstance() == null) return false;

		FileOutputStream fileOut = null;
		ObjectOutputStream out = null;
		try {
			fileOut = QBPushService.getInstance().openFileOutput(SAVE_FILE_NAME, Context.MODE_PRIVATE);
			out = new ObjectOutputStream(fileOut);
			out.writeUTF(mGlobalGuid);
			out.writeObject(mAppIdToAppMap);

			updateGlobalSettings();
			backupInfoToOtherApplications();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
				if (fileOut != null) fileOut.close();
			} catch (IOException e) { }
		}
		return false;
	}

	private void backupInfoToOtherApplications() {
		if (QBPushService.getInstance() != null) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			intent.setAction(QBPushReceiver.ACTION_BACKUP);
			// Carries the path of this host's files-directory copy to whichever receivers handle
			// the backup action.
			intent.putExtra(QBPushReceiver.EXTRA_INFO_KEY_APPINFO_PATH, getAppFileOutputPath(QBPushService.getServiceContext()));
			QBPushService.getServiceContext().sendBroadcast(intent);
		}
	}

	public static String getAppFileOutputPath(Context context) {
		return context.getFilesDir() + "/" + SAVE_FILE_NAME;
	}

	/**
	 * A null path means the file under the data store root. A read error or unknown class deletes
	 * the file so later starts do not retry it; if the GUID was read before the table failed, the
	 * new GUID stays set.
	 */
	private boolean load(String loadFromPath) {
		QBPushLog.d(TAG, "loading app info from file: " + loadFromPath);
		File f;
		if (loadFromPath == null) {
			f = new File(QBPushService.getDataStoreRoot(), SAVE_FILE_NAME);
		} else {
			f = new File(loadFromPath);
		}
		boolean exist_and_readable;
		// The flag is reset here so that true is returned only after both reads succeed.
		if (exist_and_readable = (f.exists() && f.canRead())) {
			exist_and_readable = false;
			FileInputStream fileIn = null;
			ObjectInputStream objIn = null;
			try {
				fileIn = new FileInputStream(f);
				objIn = new ObjectInputStream(fileIn);
				setGlobalGUID(objIn.readUTF());
				mAppIdToAppMap = (Hashtable<Integer, App>) objIn.readObject();
				QBPushLog.d(TAG, "load finished, app number is " + mAppIdToAppMap.size() + ", guid is " + mGlobalGuid.toLowerCase());
				exist_and_readable = true;
			} catch (IOException e) {
				e.printStackTrace();
				f.delete();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				f.delete();
			} finally {
				try {
					if (objIn != null) objIn.close();
					if (fileIn != null) fileIn.close();
				} catch (IOException e) { }

				// Guards against a file that held a null table, so later lookups never see a null
				// map.
				if (mAppIdToAppMap == null) {
					mAppIdToAppMap = new Hashtable<Integer, App>();
				}

				// Runs whether or not the read succeeded, connecting whenever the current GUID is
				// valid.
				if (!GUIDManager.isGuidInvalid(mGlobalGuidBytes) && QBPushService.getInstance() != null) {
					QBPushService.getInstance().connectToPushServer();
				}
			}

		} else {
			QBPushLog.d(TAG, "file does not exist, or not readable.");
		}
		return exist_and_readable;
	}

	/**
	 * Returns null rather than an empty map when no app is logged in; each logged-in appid maps to
	 * 5.
	 */
	public Map<Integer, Integer> getStartedAppStates() {
		Map<Integer, Integer> ret = null;
		// Locks the Hashtable so the iteration does not overlap its synchronized updates.
		synchronized (mAppIdToAppMap) {
			for (Map.Entry<Integer, App> entry : mAppIdToAppMap.entrySet()) {
				App app = entry.getValue();
				if (app.loggedIn()) {
					if (ret == null) ret = new HashMap<Integer, Integer>();
					ret.put(entry.getKey(), 5);
				}
			}
		}
		return ret;
	}

	/**
	 * mIsFetchingGUID allows only one request in flight; either callback clears it, so a failure
	 * lets the next call try again.
	 */
	public void getGuidIfNeeded() {
		if (GUIDManager.isGuidInvalid(mGlobalGuidBytes)) {
			QBPushLog.d(TAG, "getGuidIfNeeded(), current guid invalid, and is-fetching=" + mIsFetchingGUID);
			if (!mIsFetchingGUID) {
				mIsFetchingGUID = true;
				mInstance.mGUIDManager.requestGuidByCmd(getGlobalQua(), mInstance.mGUIDCallBack, null);
			}
		}
	}

	private PackageRemovalReceiver mPackageRemovalReceiver = null;
	/**
	 * Static nested class, so it reaches the manager through mInstance.
	 */
	private static class PackageRemovalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// A package-removed intent carries a "package:" URI whose scheme-specific part is
				// the package name.
				String removedPackageName = intent.getData().getSchemeSpecificPart();

				synchronized (mInstance.mAppIdToAppMap) {
					for (Map.Entry<Integer, App> pkg : mInstance.mAppIdToAppMap.entrySet()) {
						if (pkg.getValue().mPackageName.equals(removedPackageName)) {
							QBPushLog.d(TAG, "detecting package(" + removedPackageName + ") being removed, whose appid is: " + pkg.getKey());

							if (mInstance != null) {
								mInstance.removeLocalRecord(pkg.getKey());
								mInstance.notifyServerAppUninstalled(pkg.getKey());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The "package" data scheme is needed because package-removed broadcasts carry a package URI;
	 * a filter without it would not match them.
	 */
	private void registerReceiver() {
		if (QBPushService.getInstance() != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addDataScheme("package");

			mPackageRemovalReceiver = new PackageRemovalReceiver();
			QBPushService.getServiceContext().registerReceiver(mPackageRemovalReceiver, filter);
		}
	}

	private void deregisterReceiver() {
		if (QBPushService.getInstance() != null) {
			QBPushService.getServiceContext().unregisterReceiver(mPackageRemovalReceiver);
		}
	}

	/**
	 * A final save runs before the receiver is unregistered.
	 */
	public void onServiceDestroyed() {
		save();
		deregisterReceiver();
	}

	/**
	 * The request is handed to the WUP retrier as a Runnable and sent with push control 2, control
	 * flag 1, on/off 0 and no flow statistics.
	 */
	private void notifyServerAppUninstalled(final int appid) {
		mWUPCallback.begin(new Runnable() {
			@Override
			public void run() {
				doAppPushCtl(appid,
						2,
						(byte) 1,
						(byte) 0,
						false);
			}
		});
	}

	//ONLY for notify server app uninstalled
	private void doAppPushCtl(
			int iAppId,
			int iPushCtl,
			byte cCtrlFlag,
			byte cOnOff,
			boolean needStatFlow) {
		// Once the service is gone, retrying stops and nothing is sent.
		if (QBPushService.getInstance() == null) {
			mWUPCallback.stopRetry();
			return;
		}
		WUPRequest request = new WUPRequest("appinfo", "doAppPushCtlEx", mWUPCallback);
		request.setType((byte) 2);
		request.put("req", getAppPushCtlReq(iAppId, iPushCtl, cCtrlFlag, cOnOff));
		// The server address is read each time the Runnable runs.
		String reqUrl = "http://"
				+ ServersListsManager.getInstance().getServer(ServersListsManager.ServerType.SERVER_TYPE_WUP_PUSH);

		request.setUrl(reqUrl);
		request.setBindObject(iAppId);
		request.setNeedStatFlow(needStatFlow);
		WUPTaskProxy.send(request);
	}

	/**
	 * Fills the request with the current GUID and the cached QUA; cAppSrc is always 2.
	 */
	private AppPushCtlReq getAppPushCtlReq(int iAppId, int iPushCtl, byte cCtrlFlag, byte cOnOff) {
		AppPushCtlReq request = new AppPushCtlReq();
		request.sMBId = mGlobalGuid;
		request.iAppId = iAppId;
		request.iPushCtl = iPushCtl;
		request.cCtlFlag = cCtrlFlag;
		request.cOnOff = cOnOff;
		request.sQua = sGlobalQua;
		request.vDataVer = null;
		request.cAppSrc = 2;
		return request;
	}

	/**
	 * Reports installed when the service is absent, so no record is removed without a package
	 * manager check; NameNotFoundException means not installed.
	 */
	private boolean appInstalledOrNot(String packageName) {
		boolean installed = true;
		if (QBPushService.getInstance() != null) {
			PackageManager pm = QBPushService.getServiceContext().getPackageManager();
			installed = false;
			try {
				pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {}
		}
		return installed;
	}

	/**
	 * True only when the record exists and its package is missing; an unknown appid returns false,
	 * and the caller goes on.
	 */
	private boolean letServerKnowIfAppUninstalled(int appid) {
		App app = mAppIdToAppMap.get(appid);
		boolean uninstalled = true;
		if (app != null && !appInstalledOrNot(app.mPackageName)) {
			QBPushLog.d(TAG, "oops, the package(" + app.mPackageName + ") was found uninstalled, removing record locally.");
			removeLocalRecord(appid);
			notifyServerAppUninstalled(appid);
		} else {
			uninstalled = false;
		}
		return uninstalled;
	}

	private boolean mIsFetchingGUID = false;
	private BrowserCmdObserver mGUIDCallBack = new BrowserCmdObserver() {
		@Override
		public void onBrowserCmdFailed(Object requester) {
			QBPushLog.d("QBPushService", "onBrowserCmdFailed");
			mIsFetchingGUID = false;
		}

		@Override
		public void onBrowserCmdSuccess(String qua, String guid) {
			QBPushLog.d(TAG, "onBrowserCmdSuccess qua=" + qua + ", guid=" + guid);
			mIsFetchingGUID = false;
			// Needs AppManager.this because this anonymous class has its own this.
			AppManager.this.setGlobalGUID(guid);
			// Saves right away so the new GUID is on disk before the reconnect.
			mHandler.asyncSave();
			if (QBPushService.getInstance() != null) {
				QBPushService.getInstance().connectToPushServer();
			}
		}
	};

	/**
	 * Static, so it can be called before init; it returns the package name last stored by
	 * updateGlobalSettings.
	 */
	public static String lastNewestServiceHostApp(Context context) {
		String ret = Utilities.getGlobalSettingInString(context, GLOBAL_KEY_NEWEST_APP_HOST);
		QBPushLog.d(TAG, "lastNewestServiceHostApp(), ret=" + ret);
		return ret;
	}

	private final static String SAVE_FILE_NAME = "app_info.data";
	private static final String GLOBAL_KEY_VERSION = "tencent_push_sdk_data_version";
	private static final String GLOBAL_KEY_PREV_PATH = "tencent_push_sdk_app_info_saved_path";
	private static final String GLOBAL_KEY_NEWEST_APP_HOST = "tencent_push_sdk_app_info_newest_push_sdk_hosted";
	/**
	 * Only appid and package name are serialized; both callbacks are transient and come back null
	 * after load.
	 */
	private static class App implements Serializable {
		public int mAppid;
		public transient IServiceCallbackInternal mInternalCallback;
		public transient IServiceCallback mCallbackToApp;
		public String mPackageName;

		public App(int appid, String pkgName) {
			mInternalCallback = null;
			mCallbackToApp = null;
			mAppid = appid;
			mPackageName = pkgName;
		}

		public void reset() {
			mInternalCallback = null;
			mCallbackToApp = null;
		}

		/**
		 * Depends only on the internal callback; mCallbackToApp may be set while this is false.
		 */
		public boolean loggedIn() {
			return mInternalCallback != null;
		}

		@Override
		public String toString() {
			StringBuilder buffer = new StringBuilder();
			buffer.append("{")
					.append("appid=").append(mAppid)
					.append("; package=").append(mPackageName)
					.append("; internalCallback=").append(mInternalCallback)
					.append("; callbackToApp=").append(mCallbackToApp)
					.append("}");
			return buffer.toString();
		}
	}

	private class PrivateHandler extends Handler
	{
		/**
		 * 1000 * 60 * 10 = 600000 ms.
		 */
		private static final int APP_INFO_SAVE_SPAN = 1000 * 60 * 10;// 10分钟

		public static final int MSG_ASYNC_SAVE_APP_INFO = 0;
		public static final int MSG_ASYNC_DELETE_APP_RECORD = 1;

		/**
		 * Schedules the first periodic save; each handled save schedules the next one, forming a
		 * chain.
		 */
		public PrivateHandler( Looper looper )
		{
			super(looper);
			sendMessageDelayed(Message.obtain(null, MSG_ASYNC_SAVE_APP_INFO), APP_INFO_SAVE_SPAN);
		}

		@Override
		public void handleMessage( Message msg )
		{
			switch ( msg.what )
			{
			case MSG_ASYNC_SAVE_APP_INFO:
			{
				AppManager.this.save();
				// Removing pending saves in asyncSave keeps exactly one scheduled save in this
				// chain.
				sendMessageDelayed(Message.obtain(null, MSG_ASYNC_SAVE_APP_INFO), APP_INFO_SAVE_SPAN);
			}
			break;

			case MSG_ASYNC_DELETE_APP_RECORD: {
				// msg.arg1 is autoboxed to the Integer key the table uses.
				AppManager.this.mAppIdToAppMap.remove(msg.arg1);
				AppManager.this.mHandler.asyncSave();
			}
			break;
			}
		}

		/**
		 * Collapses saves: a pending delayed save is dropped and one runs immediately; after it
		 * runs, the next periodic save comes ten minutes later, so a call at minute 7 moves the
		 * next save to minute 17.
		 */
		public void asyncSave()
		{
			removeMessages(MSG_ASYNC_SAVE_APP_INFO);
			sendEmptyMessage(MSG_ASYNC_SAVE_APP_INFO);
		}
	}

	/**
	 * Success and running out of retries are both ignored, so an uninstall report is not followed
	 * up.
	 */
	private class PrivateWUPCallback extends WUPTaskRetrier {

		public PrivateWUPCallback(ServersListsManager.ServerType type) {
			super(type);
		}

		@Override
		public void onSuccess(WUPRequest request, WUPResponse response) {
			//no opt
		}

		@Override
		public void onRetryTimesExceeded(WUPRequest request) {
			//no opt for now
		}
	}
}
