/*
 * Adds, removes and detects the app's home-screen shortcut through the legacy launcher broadcasts
 * and the launchers' content providers. getInstance keeps one shared helper and swaps in the
 * latest Context, which every method reads. createShortcut broadcasts an uninstall through
 * removeShortcut, then an install, and records a flag in the lightapp_configuration preferences.
 * isShortcutPresent checks that flag first, then a launcher-specific webapp check, then the
 * favorites table found by getFavoritesUri.
 */
package com.tencent.lightapp.Tencent.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.activity.LaunchActivity;

import java.util.List;

public class ShortcutHelper {
    private final String appPackage = "com.tencent.lightapp.Tencent";
    private static Context appContext = null;
    private static ShortcutHelper instance = null;
    /**
     * Preference key that createShortcut sets to the string "true"; isShortcutPresent checks it
     * before any launcher query.
     */
    private static String firstLaunchKey = "isFirstLaunch";
    private final String installAction = "com.android.launcher.action.INSTALL_SHORTCUT";
    private final String uninstallAction = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    public static ShortcutHelper getInstance(Context context) {
        // appContext is overwritten on every call, so all methods use the Context passed last,
        // including methods called on an instance returned earlier.
        appContext = context;
        if (instance == null) {
            instance = new ShortcutHelper();
        }
        return instance;
    }

    private boolean isDefaultLauncher(String packageName) {
        String defaultLauncher = getDefaultLauncher();
        // A null or empty default launcher never matches, so when no default is chosen every
        // launcher check fails.
        if (defaultLauncher == null || defaultLauncher.length() <= 0 || !defaultLauncher.equals(packageName)) {
            return false;
        }
        return true;
    }

    private String getDefaultLauncher() {
        String launcher = null;
        try {
            PackageManager packageManager = appContext.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
            // A resolved package of "android" is treated as no default launcher and leaves null.
            // Any exception also gives null.
            if (!(resolveActivity.activityInfo == null || resolveActivity.activityInfo.packageName.equals("android"))) {
                launcher = resolveActivity.activityInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launcher;
    }

    /**
     * Returns the first provider authority, in installed-package order, that matches one of two
     * rules. A provider whose read permission contains READ_SETTINGS and that belongs to the
     * default launcher gives authority + "/favorites?notify=true". Otherwise, a provider from
     * either of two named packages gives authority + "/favorites1/favorites?notify=true". Returns
     * null when nothing matches or an error occurs.
     */
    public String getFavoritesUri() {
        try {
            PackageManager packageManager = appContext.getPackageManager();
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (installedPackages == null) {
                return null;
            }
            for (PackageInfo packageInfo : installedPackages) {
                ProviderInfo[] providerInfoArr = packageInfo.providers;
                if (providerInfoArr != null) {
                    for (ProviderInfo providerInfo : providerInfoArr) {
                        if (providerInfo.readPermission == null || !providerInfo.readPermission.contains("READ_SETTINGS") || !isDefaultLauncher(providerInfo.applicationInfo.packageName)) {
                            if (providerInfo.applicationInfo.packageName.equals("com.nd.android.pandahome2") || providerInfo.applicationInfo.packageName.equals("com.nd.android.smarthome")) {
                                return providerInfo.authority + "/favorites1/favorites?notify=true";
                            }
                        } else {
                            return providerInfo.authority + "/favorites?notify=true";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isShortcutPresent() {
        // The flag is stored as a string, so only the exact value "true" counts. The default
        // "false" moves on to the launcher queries.
        if ("true".equals(appContext.getSharedPreferences("lightapp_configuration", Context.MODE_PRIVATE).getString(firstLaunchKey, "false"))) {
            return true;
        }
        Cursor cursor = null;
        try {
            // For the launcher package checked here, a true result from hasWebappIds counts as
            // present; otherwise the favorites queries below still run.
            if (isDefaultLauncher("com.tencent.qlauncher") && LauncherUtil.hasWebappIds(appContext)) {
                return true;
            }
            String favoritesUri = getFavoritesUri();
            if (favoritesUri == null) {
                favoritesUri = "com.android.launcher2.settings";
                if (Build.VERSION.SDK_INT < 8) {
                    favoritesUri = "com.android.launcher.settings";
                }
            }
            Uri favorites = Uri.parse("content://" + favoritesUri);
            ContentResolver contentResolver = appContext.getContentResolver();
            // Look for the shortcut by its intent first, then by its title.
            cursor = contentResolver.query(favorites, new String[]{"intent"}, null, null, null);
            // The stored intent is an intent URI; it matches when its component is in this package.
            while (cursor != null && cursor.moveToNext()) {
                String storedIntent = cursor.getString(0);
                // Any stored intent that names a component of appPackage counts, whatever its
                // activity class.
                if (storedIntent != null && storedIntent.contains("component=" + appPackage + "/")) {
                    cursor.close();
                    return true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // As a fallback, any favorites row whose title equals the app_name string counts as
            // present, whatever its intent.
            cursor = contentResolver.query(favorites, new String[]{"title", "iconResource"}, "title=?", new String[]{appContext.getString(R.string.app_name)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    public void createShortcut() {
        // Broadcasts an uninstall before the install, and duplicate=false asks the launcher not to
        // add a second copy.
        removeShortcut();
        Intent intent = new Intent(installAction);
        Context context = null;
        // When running under another package name, a context for appPackage is created. On
        // NameNotFoundException it stays null and the icon extra is left out.
        if (appContext.getPackageName().equals(appPackage)) {
            context = appContext;
        } else {
            try {
                context = appContext.createPackageContext(appPackage, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (context != null) {
            intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(appContext, R.drawable.app_icon));
        }
        intent.putExtra("duplicate", false);
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.setClass(appContext, LaunchActivity.class);
        intent.putExtra("android.intent.extra.shortcut.NAME", appContext.getString(R.string.app_name));
        intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        appContext.sendBroadcast(intent);
        // The flag is written once the broadcast is sent, whatever the launcher does with it;
        // commit writes synchronously.
        appContext.getSharedPreferences("lightapp_configuration", Context.MODE_PRIVATE).edit().putString(firstLaunchKey, "true").commit();
    }

    public void removeShortcut() {
        Context context = null;
        if (appContext.getPackageName().equals(appPackage)) {
            context = appContext;
        } else {
            try {
                context = appContext.createPackageContext(appPackage, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Name and intent repeat those built in createShortcut, since the uninstall broadcast
        // identifies the shortcut by them.
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.setClass(context, LaunchActivity.class);
        Intent intent = new Intent(uninstallAction);
        intent.putExtra("android.intent.extra.shortcut.NAME", appContext.getString(R.string.app_name));
        intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        appContext.sendBroadcast(intent);
    }
}
