/*
 * Handles the broadcasts of a push service shared by several apps. Boot, media-mount and
 * package-removal broadcasts can start an ordered START_NEWEST broadcast; receivers in each app
 * handle that broadcast in turn to agree on a single running push service. Backup broadcasts copy
 * an info file, and show-notification broadcasts post a notification. The first receiver to handle
 * the ordered broadcast picks a service component by comparing the push_sdk_version meta-data of
 * running services with its own version resource, then stores the choice in the result extras for
 * later receivers. Each receiver starts the chosen service with its own package name and appid,
 * and sends a shutdown action to services it rejects.
 */
package com.tencent.push_sdk.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.push_sdk.R;
import com.tencent.push_sdk.utils.QBPushLog;
import com.tencent.push_sdk.wup.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 消息推送使用的 BroadcastReceiver，负责处理开机/存储挂载、启动最新 QBPushService、
 * 备份 APP 信息、包卸载以及显示 Notification 的广播。
 * 接入的 APP 需要在 AndroidManifest.xml 的 <application> 中以 "push_sdk_appid" 为名
 * 声明分配给自己的 appid（meta-data）。
 */
public class QBPushReceiver extends BroadcastReceiver
{
	private static final String TAG = "QBPushReceiver";
	
	/**
	 * Meta-data keys from the <application> tag: the appid is read as an int for this package, and
	 * the version is read as a string for other packages.
	 */
	private static final String META_DATA_KEY_APPID = "push_sdk_appid";
	private static final String META_DATA_KEY_PUSH_SDK_VERSION = "push_sdk_version";
	
	/**
	 * Fallbacks returned by the parsers. As a priority, 0 ranks below any positive version but
	 * still ties with another 0 in the >= comparison.
	 */
	public static final int INVALID_APPID = -1;
	public static final int INVALID_VERSION = 0;
	
	/**
	 * 用于显示 push-sdk 消息 Notification 的广播；
	 */
	public static final String ACTION_SHOW_NOTIFICATION = "com.tencent.push_sdk.service.SHOW_NOTIFICATION";
	
	/**
	 * QBPushReceiver 类，用于接收各 APP 发出来的启动 QBPushService 的消息；
	 */
	private static final String ACTION_START_NEWEST = "com.tencent.push_sdk.service.START_NEWEST";
	
	/**
	 * 用于接收备份 APP 信息文件的广播；
	 */
	public static final String ACTION_BACKUP = "com.tencent.push_sdk.service.BACKUP_INFO";
	
	/**
	 * Extra holding the path of the file to copy for ACTION_BACKUP.
	 */
	public static final String EXTRA_INFO_KEY_APPINFO_PATH = "appinfo_path";
	
	/**
	 * 广播中携带的额外信息的 key;
	 */
	public static final String EXTRA_INFO_KEY_TICKER_TEXT = "ticker_text";
	public static final String EXTRA_INFO_KEY_TITLE = "noti_title";
	public static final String EXTRA_INFO_KEY_CONTENT_TEXT = "noti_content_text";
	public static final String EXTRA_INFO_KEY_OPEN_URL = "open_url";
	public static final String EXTRA_INFO_KEY_NOTI_MSG_ID = "noti_msg_id";
	public static final String EXTRA_INFO_KEY_APP_APPID = "appid";
	public static final String EXTRA_INFO_KEY_APP_PACKAGE_NAME = "package_name";
	
	/**
	 * 有序广播的结果中，用于传递最新 push-sdk service 组件的 key.
	 */
	public static final String EXTRA_INFO_KEY_RUNNING_SERVICE_COMPONENT = "service_package";

	/**
	 * EXTRA_INFO_KEY_COMP_NAME has the same value as EXTRA_INFO_KEY_APP_PACKAGE_NAME; it keys the
	 * package name inside the bundle stored under EXTRA_INFO_KEY_REGISTER_APP.
	 */
	public static final String EXTRA_INFO_KEY_REGISTER_APP = "register_app";
	public static final String EXTRA_INFO_KEY_COMP_NAME = "package_name";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		// Every branch runs inside one try, so any exception, such as a package-removal intent
		// without a data Uri, is printed and swallowed instead of escaping onReceive.
		try
		{
			QBPushLog.d(TAG, "onReceive, intent=" + intent);
			
			String action = intent.getAction();
			if(action == null)
				return;
				
			if(action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals(Intent.ACTION_MEDIA_MOUNTED))
			{
				QBPushLog.d(TAG, "--QBPushReceiver receiving ACTION_BOOT_COMPLETED or ACTION_MEDIA_MOUNTED.");
			
				// 当前没有运行中的 QBPushService 时，手工发广播去触发运行
				if(QBPushService.getServiceBelongedApplication(context) == null)
					sendBroadcastForNewestService(context, null);
					
				return;
			}

			// Ordered relay broadcast sent by sendBroadcastForNewestService from any app; each
			// app's receiver handles it in turn.
			if(action.equals(ACTION_START_NEWEST))
			{
				QBPushLog.d(TAG, "package(" + context.getPackageName() + ") received broadcast " + 
								ACTION_START_NEWEST);
				
				handleBroadcastForNewestService(context, intent);
				
				return;
			}
			
			if(action.equals(ACTION_BACKUP))
			{
				String actionFilepath = intent.getStringExtra(EXTRA_INFO_KEY_APPINFO_PATH);
				
				// Example of the check below: with a files dir of /data/data/p/files, the path
				// /data/data/p/files/../x resolves to /data/data/p/x and fails the prefix test.
				// The path /data/data/p/files2/a also fails because a separator is appended to the
				// prefix.
				String dstFilePath = AppManager.getAppFileOutputPath(context);
				
				// any app can send this broadcast, so only a file inside this app's own folder is taken
				boolean bCopyResult = actionFilepath != null &&
						new File(actionFilepath).getCanonicalPath().startsWith(context.getFilesDir().getCanonicalPath() + File.separator) &&
						FileUtils.copy(actionFilepath, dstFilePath);
				
				QBPushLog.d(TAG, "copy file from " + actionFilepath + ", to " + dstFilePath + ", result=" + bCopyResult);
				
				return;
			}
			
			// The data Uri has the form package:<name>, so the scheme-specific part is the package
			// name. A new election starts only when that package is the one AppManager last
			// recorded as hosting the newest service. No return follows, so the notification check
			// below runs and fails.
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) 
			{
				String schPart = intent.getData().getSchemeSpecificPart();
				if(schPart != null && 
				   schPart.equals(AppManager.lastNewestServiceHostApp(context)))
				{
					sendBroadcastForNewestService(context, null);
				}
			}
			
			// 如果收到显示 PUSH_SDK 消息 Notification 的广播，未必是最新的那个 service.
			if(action.equals(ACTION_SHOW_NOTIFICATION))
				handleBroadcastForNotification(context, intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 输入上下文，获取当前引用该类的 APP 的消息推送服务的 APPID；
	 * @param context 上下文
	 * @return 返回 APPID，如果解析不成功的话，返回值为 -1；
	 */
	public static int parsePushSdkAppid(Context context)
	{
		// Reads this package's own meta-data. Bundle.getInt returns 0 when the key is absent or
		// not an int, so a missing appid yields 0; -1 comes only from the null checks or an
		// exception such as NameNotFoundException.
		int nPushSdkAppid = INVALID_APPID;
		
		try
		{
			PackageManager pm = context.getPackageManager();
			
			// query from PUSH_SDK framework's meta-data;
			ApplicationInfo pushSdkAppInfo = pm.getApplicationInfo(context.getPackageName(),
					 PackageManager.GET_META_DATA);
			
			if(pushSdkAppInfo == null)
			{
				QBPushLog.e(TAG, "ApplicationInfo is null when calling parsePushSdkAppid");
				return INVALID_APPID;
			}
				
			Bundle data = pushSdkAppInfo.metaData;
			
			if(data == null) 
			{
				// log error message and return -1;
				QBPushLog.e(TAG, "data is null when calling parsePushSdkAppid");
				return INVALID_APPID;
			}
			
			nPushSdkAppid = data.getInt(META_DATA_KEY_APPID);

			QBPushLog.d(TAG, "appid parsed from service's meta-data: " + 
							 nPushSdkAppid + ", app: " + context.getPackageName());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			nPushSdkAppid = INVALID_APPID;
		}
		
		return nPushSdkAppid;
	}
	
	/**
	 * 发送启动最新 QBPushService 的有序广播;
	 */
	static public void sendBroadcastForNewestService(Context context, BroadcastReceiver receiver)
	{
		QBPushLog.d(TAG, "sending broadcast: " + ACTION_START_NEWEST);
		
		Intent intent = new Intent();
		
		// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are stopped or were never
		// launched get the broadcast too.
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.setAction(ACTION_START_NEWEST);
		// Sent with no permission and no initial extras, so the first receiver finds null result
		// extras and becomes the one that picks the service. The optional receiver gets the final
		// result after all others.
		context.sendOrderedBroadcast(intent, null, receiver, null, 0, null, null);
	}
	
	/*
	 * 该函数用来得到当前的 APP 对应的 PUSH_SDK 插件的版本号 
	 */
	public static int getCurrentServicePriority(Context context)
	{
		int nPriority = INVALID_VERSION;
		
		try
		{
			// The app's own version comes from a string resource. A non-numeric value leaves 0,
			// and the assert only fires when assertions are enabled.
			nPriority = Integer.parseInt(context.getResources().getString(R.string.push_sdk_version));
		}catch(NumberFormatException e)
		{
			// 如果不成功，只能人肉看看字符串值是不是被开出来了
			assert false : "maybe push_sdk_version is not defined in 'string.xml' file.";
		}
		
		return nPriority;
	}
	
	/**
	 * 在 BroadcastReceiver#onReceive(Context, Intent) 的实现中调用本函数，可以
	 * 发送一个 QBPushService 的最新组件过去给 QBPushReceiver，便可以决定是否中断任务，从而使得将来每个应用只有
	 * 最新的一个 push service 工作;
	 * 
	 * @param context 传递的上下文
	 * @param intent 传递的广播 Intent;
	 */
	private void handleBroadcastForNewestService(Context context, Intent intent)
	{
		QBPushLog.d(TAG, "handleBroadcastForNewestService, begin handle, whose package is: " + 
								context.getPackageName() + ", " + "push-sdk version: " +
								getCurrentServicePriority(context) + ", " + "extra: " +
								getResultExtras(false));
			
		// Null when no push service is running, in which case the loop is skipped.
		List<ActivityManager.RunningServiceInfo> lstServices = QBPushService.getServiceBelongedApplication(context);
		ComponentName cnResult = null;
		
		// 结果交由上一个 QBPushReceiver 传递而来;
		String strPassedNewestService = 
			getResultExtras(false) != null ? getResultExtras(false).getString(EXTRA_INFO_KEY_RUNNING_SERVICE_COMPONENT) : null;
			
		// Without a passed choice, a running service from another package is kept only if its
		// version is at least this app's. The first such service wins, and later ones and
		// lower-version ones get a shutdown. Example: with own version 3, services A(4), B(3),
		// C(2) in that order make A the result and shut down B and C. Services in this same
		// package are left alone.
		if(lstServices != null)
		{
			for(ActivityManager.RunningServiceInfo rsi : lstServices)
			{
				QBPushLog.d(TAG, "check running service: " + rsi.service);
				
				if(strPassedNewestService == null)
				{
					ComponentName popOut = rsi.service;
					if(popOut != null) // 服务组件可能为空;
					{
						if(!context.getPackageName().equals(popOut.getPackageName()))
						{
							if(getServiceComponentPriority(context, popOut.getPackageName()) >= getCurrentServicePriority(context))
							{
								if(cnResult == null)
									cnResult = popOut;
								else
									terminateService(context, popOut);
							}
							else
								terminateService(context, popOut);
						}
					}
				}
				else
				{
					// have the passed one by broadcast;
					QBPushLog.d(TAG, "got the passed newest push-sdk service component: " + 
							getResultExtras(false).getString(EXTRA_INFO_KEY_RUNNING_SERVICE_COMPONENT));
					// With a passed choice, each iteration sets the same component and nothing is
					// shut down. The choice is only used when the running list is non-null.
					cnResult = ComponentName.unflattenFromString(strPassedNewestService);
				}
			}
		}
		
		// Falls back to this app's own QBPushService when no other service qualified or none was
		// running. For example, if every other service has a lower version, all of them get
		// shutdowns and this app's service is started.
		if(cnResult == null)
			cnResult = new ComponentName(context.getPackageName(), QBPushService.class.getName());
		
		// Only the first receiver in the order writes the result extras. Later receivers see the
		// string and skip this step, so the whole broadcast settles on one component.
		if(strPassedNewestService == null)
		{
			Bundle newExtra = new Bundle();
			newExtra.putString(EXTRA_INFO_KEY_RUNNING_SERVICE_COMPONENT, cnResult.flattenToString());
			
			setResultExtras(newExtra);
			
			QBPushLog.d(TAG, "set new result for the ordered broadcast: " + newExtra);
		}
		
		int nAppId = parsePushSdkAppid(context);
		
		// The explicit intent may target a service in another package. It carries this app's
		// package name and appid in a nested bundle for that service.
		Intent intentForStartService = new Intent();
		intentForStartService.setComponent(cnResult);
		// 将该 APP 的 Appid/包名传递至 QBPushService 中
		Bundle tmpExtra = new Bundle();
		tmpExtra.putString(EXTRA_INFO_KEY_COMP_NAME, context.getPackageName());
		tmpExtra.putInt(EXTRA_INFO_KEY_APP_APPID, nAppId);
		intentForStartService.putExtra(EXTRA_INFO_KEY_REGISTER_APP, tmpExtra);
		
		context.startService(intentForStartService);
		
		QBPushLog.d(TAG, "startService is called, component=" + cnResult + ", app=" + context.getPackageName() + ", appid=" + nAppId);
	}
	
	/**
	 * 收到显示通知的广播后，在此函数中显示对应的通知图标;
	 * @param context 上下文
	 * @param intent 广播过来的 Intent;
	 */
	private void handleBroadcastForNotification(Context context, Intent intent)
	{
		try
		{
			QBPushLog.d(TAG, "handling broadcast for showing notification, msg-id=" + 
					( intent != null ? intent.getIntExtra(EXTRA_INFO_KEY_NOTI_MSG_ID, 0 ) : 0 ) );

			// A receiving app ignores the broadcast unless the package_name extra equals its own
			// package name, so only the target app posts the notification; a missing extra also
			// fails the equals.
			if(intent != null && 
			   intent.getExtras() != null)
			{
				String strTargetPkg = intent.getStringExtra(EXTRA_INFO_KEY_APP_PACKAGE_NAME);
				if(!context.getPackageName().equals(strTargetPkg))
				{
					QBPushLog.d(TAG, "current package and the target package not match, ignore the broadcast.");
					return;
				}
				
				String title = intent.getStringExtra(EXTRA_INFO_KEY_TITLE);
				String contentText = intent.getStringExtra(EXTRA_INFO_KEY_CONTENT_TEXT);
				String tickerText = intent.getStringExtra(EXTRA_INFO_KEY_TICKER_TEXT);
				String urlString = intent.getStringExtra(EXTRA_INFO_KEY_OPEN_URL);
				
				NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification n = new Notification();
				// Uses the app's own launcher icon on a legacy Notification filled through fields
				// and setLatestEventInfo.
				n.icon = context.getApplicationInfo().icon;
				n.tickerText = tickerText;
				n.when = System.currentTimeMillis();
				
				// The id is fixed per package, so a new message from the same app replaces the
				// previous notification. As the request code with FLAG_CANCEL_CURRENT, it also
				// replaces the previous pending intent.
				int nId = getNotificationId(context);
				// Tapping opens DecorativeActivity in this package, with open_url as the data and
				// the message id as an extra.
				Intent in = new Intent()
							.setComponent(new ComponentName(context.getPackageName(),
									DecorativeActivity.class.getName()))
							.setData(Uri.parse(urlString))
							.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
							.putExtra(EXTRA_INFO_KEY_NOTI_MSG_ID, intent.getIntExtra(EXTRA_INFO_KEY_NOTI_MSG_ID, 0));
				PendingIntent pit = PendingIntent.getActivity(
						context,
						nId,
						in, 
						PendingIntent.FLAG_CANCEL_CURRENT);
				
				n.setLatestEventInfo(context, title, contentText, pit);
				// FLAG_AUTO_CANCEL removes the notification once it is tapped.
				n.flags = Notification.FLAG_AUTO_CANCEL;
				nmgr.notify(nId, n);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取用于显示 Notification 的 ID;
	 * @param context 第三方应用的上下文，类似于 Activity/Service；
	 * @return 返回 ID 值
	 */
	public static int getNotificationId(Context context)
	{
		// The package name's hashCode gives the same id on every call for one app.
		return context.getPackageName().hashCode();
	}
	
	/**
	 * 给目标进程发终止消息；
	 * @param context 上下文
	 * @param popOut 要终止的服务组件
	 */
	public static void terminateService(Context context, ComponentName popOut)
	{
		QBPushLog.d(TAG, "terminating target service: " + popOut.toString());
		
		Intent intent = new Intent();
		intent.setComponent(popOut);
		// The shutdown is delivered as a startService call carrying QBPushService.ACTION_SHUTDOWN,
		// which the target service handles itself.
		intent.setAction(QBPushService.ACTION_SHUTDOWN);
	
		context.startService(intent);
	}
	
	/**
	 * 将获取 PUSH_SDK 优先级的步骤进行分装，通过服务组件的包名 pkg 来获取插件信息;
	 * @param context 上下文
	 * @param pkg 第三方 APP 包名
	 * @return 获得的优先级，如果失败则为 0;
	 */
	private static int getServiceComponentPriority(Context context, String pkg)
	{
		// Reads another package's meta-data, where the version is stored as a string. A missing
		// key (null), a non-numeric value, or an uninstalled package throws, so the result falls
		// back to 0.
		int nPriority = INVALID_VERSION;
		
		try
		{
			PackageManager pm = context.getPackageManager();

			ApplicationInfo pushSdkAppInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			
			if(pushSdkAppInfo == null)
			{
				QBPushLog.e(TAG, "ApplicationInfo is null when calling getServiceComponentPriority");
				return INVALID_VERSION;
			}
				
			Bundle data = pushSdkAppInfo.metaData;
			
			if(data == null) 
			{
				// log error message and return 0;
				QBPushLog.e(TAG, "data is null when calling getServiceComponentPriority");
				return INVALID_VERSION;
			}
			
			nPriority = Integer.parseInt(data.getString(META_DATA_KEY_PUSH_SDK_VERSION));

			QBPushLog.d(TAG, "push-sdk-version parsed from service's meta-data: " + 
							 nPriority + ", app: " + pkg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			nPriority = INVALID_VERSION;
		}
		
		return nPriority;
	}
}
