package com.tencent.lightapp.Tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.tencent.feedback.ua.UserAction;
import com.tencent.lightapp.Tencent.LightAppCore;
import com.tencent.push_sdk.service.QBPushService;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @After
    public void restoreParameters() throws Exception {
        AppStart.reload();
    }

    @Test
    public void launchRoutesByStyleRegistersPushAndReportsLaunch() throws Exception {
        Application app = AppStart.app();
        UserAction.events.clear();
        assertEquals(NoTabActivity.class.getName(), AppStart.launchIntent(null).getComponent().getClassName());
        assertEquals(QBPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(LightAppCore.LAUNCH_EVENT, UserAction.events.get(0));
        assertEquals("LightApp", UserAction.params.get(UserAction.params.size() - 1).get("StartFrom"));

        AppStart.params().setProperty("style", "1");
        assertEquals(MultiTabActivity.class.getName(), AppStart.launchIntent(null).getComponent().getClassName());
        AppStart.params().setProperty("style", "2");
        assertEquals(NoTabActivity.class.getName(), AppStart.launchIntent(null).getComponent().getClassName());
    }

    @Test
    public void missingParametersFallBackToAWorkingApp() throws Exception {
        Properties params = AppStart.params();
        params.clear();
        params.setProperty("customSplash", "true");
        NoTabActivity screen = AppStart.launch(null);
        assertEquals(Color.WHITE, ((ColorDrawable) screen.mSplashView.getBackground()).getColor());
        assertEquals("http://info.example", NoTabActivityTest.page(screen.mWebView).getLastLoadedUrl());
    }

    @Test
    public void desktopShortcutIsSentOnceThenRemembered() throws Exception {
        Application app = AppStart.app();
        AppStart.launch(null);
        AppStart.launch(null);
        int sent = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                sent++;
                Intent target = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                assertEquals(LaunchActivity.class.getName(), target.getComponent().getClassName());
            }
        }
        assertEquals(1, sent);
        assertEquals("true", app.getSharedPreferences("lightapp_configuration", 0).getString("isFirstLaunch", ""));
    }
}
