/*
 * Tells whether any launcher that answers a custom query action stores webapp ids. hasWebappIds
 * loads the ids once: loadWebappIds finds activities for the action, getLauncherUri turns each
 * owning package's launcher_authority meta-data into a provider URI, and collectWebappIds gathers
 * non-zero ids from that provider. The set and queryState stay cached in static fields for the
 * life of the process.
 */
package com.tencent.lightapp.Tencent.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;

public class LauncherUtil {

    /**
     * Holds -1 before any lookup, 0 when no activity handled the query action, and 1 when one did;
     * a value of 0 makes hasWebappIds return false at once.
     */
    private static int queryState = -1;
    private static HashSet webappIds;

    public static Uri getLauncherUri(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (!(appInfo == null || appInfo.metaData == null)) {
                CharSequence authority = appInfo.metaData.getString("launcher_authority");
                if (!TextUtils.isEmpty(authority)) {
                    return Uri.parse("content://" + authority + "/item");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void collectWebappIds(Context context, Uri uri, HashSet ids) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"webappId"}, "webappId IS NOT NULL", null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int webappId = cursor.getInt(0);
                    // Zero ids are skipped, and the set merges repeats across providers.
                    if (webappId != 0) {
                        ids.add(webappId);
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    public static boolean hasWebappIds(Context context) {
        if (queryState == 0) {
            return false;
        }
        // Once any set is cached this returns true, even if the set is empty. A null load sets
        // queryState to 0, so later calls return false without querying.
        if (webappIds == null) {
            webappIds = loadWebappIds(context);
        }
        if (webappIds != null) {
            return true;
        }
        return false;
    }

    private static HashSet loadWebappIds(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.tencent.qlauncher.action.QUERY");
        intent.addCategory("android.intent.category.DEFAULT");
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        if (queryIntentActivities == null || queryIntentActivities.isEmpty()) {
            queryState = 0;
            return null;
        }
        queryState = 1;
        HashSet hashSet = new HashSet();
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            Uri launcherUri = getLauncherUri(context, resolveInfo.activityInfo.packageName);
            if (launcherUri != null) {
                collectWebappIds(context, launcherUri, hashSet);
            }
        }
        return hashSet;
    }
}
