/*
 * Entry activity that runs once per launch and then closes. onCreate registers for push and sets
 * up user-action and crash reporting. It then loads the light-app parameters and settings and
 * picks one of two paths. If a browser is installed and the light-app version is above 0, it
 * reports the launch, makes sure a desktop shortcut exists, opens an mttlightapp URL in a new
 * task, and finishes every registered activity. Otherwise it reports the launch and forwards the
 * launch intent to NoTabActivity or MultiTabActivity, chosen by the style parameter. onStart
 * always calls finish, so this activity never stays on screen.
 */
package com.tencent.lightapp.Tencent.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.ua.UserAction;
import com.tencent.lightapp.Tencent.ActivityRegistry;
import com.tencent.lightapp.Tencent.LightAppCore;
import com.tencent.lightapp.Tencent.launcher.ShortcutHelper;
import com.tencent.lightapp.Tencent.logging.DebugLog;
import com.tencent.push_sdk.export.QBPushManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("deprecation")
public class LaunchActivity extends Activity {

    public static int LIGHTAPP_STYLE_NO_TAB = 0;
    public static int LIGHTAPP_STYLE_MULTI_TAB = 1;
    /**
     * Static, so it is shared by all instances and overwritten on each onCreate with the parsed
     * style parameter.
     */
    public static int mLightAppStyle = LIGHTAPP_STYLE_NO_TAB;

    private com.tencent.lightapp.Tencent.config.AppConfig mSettings = null;
    private com.tencent.lightapp.Tencent.logging.AppConfig mLightAppParams = null;
    private ShortcutHelper mDesktopShortcut = null;

    // 组装用于在浏览器中打开轻应用的mttlightapp url
    private String getLightAppUrl() {
        String url = null;
        try {
            if (mLightAppParams == null)
                return null;
            url = "mttlightapp://appid=" + mLightAppParams.getAppId();
            url += ",source=" + mLightAppParams.getSource();
            url += ",origin=" + mLightAppParams.getOrigin();
            url += ",mode=" + mLightAppParams.getMode();
        } catch (Exception e) {
            e.printStackTrace();
            url = null;
        }

        return url;
    }

    /**
     * A style of 1 selects MultiTabActivity, while 0 or any other integer selects NoTabActivity. A
     * style that is not an integer throws NumberFormatException to the caller.
     */
    private void startTargetActivity(Intent intent) {
        Intent startIntent = null;
        // 启动目标Activity
        if (Integer.parseInt(mLightAppParams.getStyle()) == LIGHTAPP_STYLE_NO_TAB) {
            startIntent = new Intent(this, NoTabActivity.class);
        } else if (Integer.parseInt(mLightAppParams.getStyle()) == LIGHTAPP_STYLE_MULTI_TAB) {
            startIntent = new Intent(this, MultiTabActivity.class);
        } else {
            startIntent = new Intent(this, NoTabActivity.class);
        }
        // NEW_TASK is required because the activity is started from the application context, which
        // is not an Activity.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent != null) {
            if (intent.getData() != null) {
                String url = intent.getDataString();
                // Only data that passes isLoadableUrl is forwarded; otherwise the target starts
                // with no data and opens its default page.
                if (isLoadableUrl(url)) {
                    startIntent.setData(intent.getData());
                }
            }
        }

        getApplicationContext().startActivity(startIntent);
    }

    private static boolean isLoadableUrl(String url) {
        if (url == null)
            return false;
        String trimmed = url.trim();
        if (trimmed.startsWith("/") || trimmed.startsWith("\\"))
            return false;
        String scheme = Uri.parse(trimmed).getScheme();
        if (scheme == null)
            return true;
        scheme = scheme.trim().toLowerCase(Locale.US);
        return !"file".equals(scheme) && !"javascript".equals(scheme);
    }

    /**
     * Returns 0 when the parameters or the id are missing, or when the id is not an integer (for
     * example "abc" fails to parse and is caught).
     */
    private int getAppId() {
        int id = 0;
        try {
            if (mLightAppParams != null && mLightAppParams.getAppId() != null)
                id = Integer.parseInt(mLightAppParams.getAppId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    private void handleIntent(Intent intent) {
        startTargetActivity(intent);
    }

    /**
     * Uses the same fallback to 0 as getAppId; a result of 0 keeps onCreate off the browser path.
     */
    private int getLightAppVersion() {
        int version = 0;
        try {
            if (mLightAppParams != null && mLightAppParams.getVersion() != null) {
                version = Integer.parseInt(mLightAppParams.getVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugLog.enabled)
            DebugLog.log("LaunchActivity", "--onCreate--");

        QBPushManager.getInstance().register(getApplicationContext(), null);

        try {
            UserAction.initUserAction(this.getApplicationContext());

            CrashReport.initCrashReport(this.getApplicationContext());

            // Registering here lets finishAll on the browser path close this activity together
            // with the others.
            ActivityRegistry.getInstance().add(this);
            mLightAppParams = com.tencent.lightapp.Tencent.logging.AppConfig.getInstance(getApplicationContext());
            mSettings = com.tencent.lightapp.Tencent.config.AppConfig.getInstance(getApplicationContext());
            // A non-numeric style throws here, jumps to the catch, and nothing is launched.
            mLightAppStyle = Integer.parseInt(mLightAppParams.getStyle());

            Map<String, String> map = new HashMap<String, String>();
            map.clear();

            // Both conditions must hold; an installed browser with version 0 still takes the local
            // path.
            if (mSettings.isBrowserInstalled() && getLightAppVersion() > 0) {
                map.put("StartFrom", "QQBrowser");
                com.tencent.lightapp.Tencent.config.AppConfig.getCore().report(LightAppCore.LAUNCH_EVENT, map);

                mDesktopShortcut = ShortcutHelper.getInstance(getApplicationContext());
                // The shortcut is created only when it is absent, so repeated launches do not add
                // duplicates.
                if (mDesktopShortcut != null && !mDesktopShortcut.isShortcutPresent())
                    mDesktopShortcut.createShortcut();

                Uri uri = Uri.parse(getLightAppUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The app id falls back to 0 when it cannot be parsed.
                intent.putExtra("LightAppId", getAppId());
                intent.putExtra("from_desktop", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                // Every activity registered in ActivityRegistry is finished, including this one
                // and any light-app activity from an earlier launch.
                ActivityRegistry.getInstance().finishAll();

            } else {
                map.put("StartFrom", "LightApp");
                com.tencent.lightapp.Tencent.config.AppConfig.getCore().report(LightAppCore.LAUNCH_EVENT, map);
                handleIntent(getIntent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DebugLog.enabled)
            DebugLog.log("LaunchActivity", "--onDestroy--");
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // Depends on mLightAppParams having been set by an earlier onCreate, because
        // startTargetActivity reads its style.
        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (DebugLog.enabled)
            DebugLog.log("LaunchActivity", "--onStart--");

        // Finishing in onStart closes the activity as soon as it becomes visible; targets started
        // with NEW_TASK keep running on their own.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (DebugLog.enabled)
            DebugLog.log("LaunchActivity", "--onStop--");
    }

}
