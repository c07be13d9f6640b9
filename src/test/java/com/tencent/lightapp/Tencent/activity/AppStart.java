package com.tencent.lightapp.Tencent.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tencent.lightapp.Tencent.logging.AppConfig;
import com.tencent.push_sdk.service.QBPushService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does: the launcher intent to LaunchActivity, then the screen it asks for. */
public final class AppStart {
    private AppStart() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The loaded light-app parameters, to change for one test; reload() reads lightapp.conf again. */
    public static Properties params() throws Exception {
        Field params = AppConfig.class.getDeclaredField("params");
        params.setAccessible(true);
        return (Properties) params.get(AppConfig.getInstance(app()));
    }

    public static void reload() throws Exception {
        Field instance = AppConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The intent LaunchActivity starts, after Android has run it from the launcher (with a data URL if given). */
    public static Intent launchIntent(String url) {
        Application app = app();
        // the push service binds as a component without a binder: its internals are the push SDK's tests
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QBPushService.class), null);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (url != null) {
            launcher.setData(Uri.parse(url));
        }
        Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Launches the app and returns the screen LaunchActivity asked for, with its UI built (message 1). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(String url) throws Exception {
        Intent intent = launchIntent(url);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle(100);
        return controller;
    }

    public static <T extends Activity> T launch(String url) throws Exception {
        return AppStart.<T>start(url).get();
    }

    /** Starts the activity that the app asked for last. */
    public static Activity startNext() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while the app's worker threads work, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
