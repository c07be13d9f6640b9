/*
 * Process-wide download state lives in static fields. The first getInstance(Context, Activity)
 * opens the database, rebuilds taskMap from its rows, registers a DownloadTaskListener with the
 * SDK client and starts a "download" HandlerThread. Start, pause and cancel requests are posted as
 * runnables to workHandler, so they run one after another off the caller's thread, in the order
 * they were made. showTips posts its UI work to mainHandler. startDownload records the task in
 * taskMap and the database before it queues the start.
 */
package com.tencent.lightapp.Tencent.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the download tasks (url to DownloadTask, oldest first), their database and the download
 * client for the whole process; the runnables of this package read the static state directly.
 */
public class DownloadManager {

    private static final String APK = "application/vnd.android.package-archive";
    private static final String UNKNOWN = "resource/tm.android.unknown";
    private static DownloadManager instance;

    static TMAssistantDownloadSDKClient sdkClient;
    /**
     * Insertion order is kept by LinkedHashMap; a put for a url already present updates the value
     * without moving it. Each single call is synchronized.
     */
    static Map taskMap = Collections.synchronizedMap(new LinkedHashMap());
    static DownloadDatabase database;
    static Context context;
    static Activity activity;
    static Handler refreshHandler;
    static Handler mainHandler;
    static Handler workHandler;

    /**
     * Only the first call initialises anything; later calls just replace the current activity.
     * synchronized so that two first calls cannot both build the state.
     */
    public static synchronized DownloadManager getInstance(Context appContext, Activity act) {
        if (instance == null) {
            context = appContext;
            database = new DownloadDatabase(appContext);
            database.open();
            Cursor c = database.queryDownloadFiles();
            while (c != null && c.moveToNext()) {
                DownloadTask task = new DownloadTask();
                task.setUrl(c.getString(0));
                task.setFileName(c.getString(1));
                task.setPackageName(c.getString(2));
                task.setSavePath(c.getString(3));
                task.setReceivedSize(c.getLong(4));
                task.setTotalSize(c.getLong(5));
                task.setContentType(c.getString(6));
                // nothing runs after a restart: an unfinished download waits to be resumed
                task.setState(Math.max(3, c.getInt(7)));
                task.setDownloadSpeed(c.getDouble(8));
                taskMap.put(task.getUrl(), task);
            }
            if (c != null)
                c.close();
            // The client is created after the rows are loaded, and its listener is registered
            // before any download can be started.
            sdkClient = new TMAssistantDownloadSDKClient(appContext);
            sdkClient.registerDownloadTaskListener(new DownloadTaskListener());
            mainHandler = new Handler(Looper.getMainLooper());
            HandlerThread thread = new HandlerThread("download");
            thread.start();
            workHandler = new Handler(thread.getLooper());
            instance = new DownloadManager();
        }
        activity = act;
        return instance;
    }

    /**
     * Returns null until the two-argument getInstance has run once.
     */
    public static DownloadManager getInstance() {
        return instance;
    }

    public static DownloadDatabase getDownloadDatabase() {
        return database;
    }

    static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void openFile(String path, String packageName) {
        if (path == null)
            return;
        // The extension is the text after the last '.', lowercased; with no dot, lastIndexOf gives
        // -1 and the whole path is used. Example: "/x/a.APK" gives "apk", which maps to the
        // package-archive type.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String mime = "apk".equals(ext) ? APK : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mime == null ? "*/*" : mime);
        // NEW_TASK is needed because context may be a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed start, such as no app for the type, is only printed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name the finished file will have: from the URL when none is given, numbered when the
     * download folder already holds another file of that name.
     */
    static String resolveFileName(String url, String fileName) {
        String name = TextUtils.isEmpty(fileName) ? DownloadFileNameParser.getFileName(url, null, null) : fileName;
        // The SDK's own save path for this url, if it has one, lets this download's own file keep
        // its name instead of counting as a clash.
        TMAssistantDownloadTaskInfo info = sdkClient.getDownloadTaskState(url);
        File own = info == null || info.mSavePath == null ? null : new File(info.mSavePath);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null)
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        // dot is the last '.', unless it is missing or at index 0, in which case it is the end of
        // the name. Example: "a.apk" is tried as "a(1).apk", then "a(2).apk"; ".cfg" becomes
        // ".cfg(1)".
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        File f = new File(dir, name);
        // Stops at the first name that is free or that is this download's own file.
        for (int i = 1; f.exists() && !f.equals(own); i++)
            f = new File(dir, name.substring(0, dot) + "(" + i + ")" + name.substring(dot));
        // Only the file name is returned; the directory is used solely to test for clashes.
        return f.getName();
    }

    /**
     * Renames the file into its own directory under fileName. Returns the new path, or null when
     * the target already exists or the rename fails; in that case the file stays at savedPath.
     */
    static String resolveSavePath(String savedPath, String fileName) {
        File from = new File(savedPath);
        File to = new File(from.getParentFile(), fileName);
        return !to.exists() && from.renameTo(to) ? to.getPath() : null;
    }

    Activity getActivity() {
        return activity;
    }

    Context getContext() {
        return context;
    }

    Map getTaskMap() {
        return taskMap;
    }

    void startDownload(String url, String fileName) {
        // The ".apk" suffix is matched case-insensitively to pick the APK type, else the unknown
        // type; no package name is passed. fileName must be non-null here.
        startDownload(url, fileName.toLowerCase().endsWith(".apk") ? APK : UNKNOWN, null, fileName);
    }

    public void startDownload(String url, String contentType, String packageName, String fileName) {
        String type = contentType == null ? UNKNOWN : contentType;
        // An existing task is reused so that its saved sizes and path survive a restart of the
        // download.
        DownloadTask task = (DownloadTask) taskMap.get(url);
        if (task == null) {
            task = new DownloadTask();
            task.setUrl(url);
        }
        task.setFileName(fileName);
        task.setContentType(type);
        task.setPackageName(packageName);
        task.setState(1);
        // put returns the previous value, which tells a new url (insert a row) from a known one
        // (update its row).
        if (taskMap.put(url, task) == null)
            database.insertDownloadFile(url, task);
        else
            database.updateDownloadFile(url, task);
        workHandler.post(new StartDownloadTask(this, type, url, fileName, null, packageName));
    }

    void deleteDownloadTask(String url) {
        // Queued behind any earlier start or pause for the same url, so the cancel runs after
        // them.
        workHandler.post(new CancelDownloadTask(this, url));
    }

    void deleteSavedFile(String path) {
        // A null path is ignored, and the result of delete is not checked.
        if (path != null)
            new File(path).delete();
    }

    /** Pauses the running download of the url. */
    void pauseDownload(String url) {
        workHandler.post(new PauseDownloadTask(this, url));
    }

    void showTips(String title, String msg, int durationMs) {
        // The bar is built on the main thread, using whichever activity the latest getInstance
        // stored when the runnable runs.
        mainHandler.post(() -> {
            NotificationBar bar = new NotificationBar(title, msg, durationMs, activity);
            bar.setOnClickListener(new OpenManagerClickListener(this, bar));
            bar.show();
        });
    }
}
