package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;

/**
 * Starts the app as Android would, with the replacement servers of stubs/ on loopback and a home
 * app: launches the launcher activity, starts the activities and services the app asks for, binds,
 * lets the looper run, then writes a screenshot of the top window and prints what the app did. Not
 * a test: run it with the README's start command. Options (system properties): url (a VIEW URL to
 * open), push ("title|text|url", sent by the push server once the app registers), seconds,
 * screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * The application Robolectric set up for this run; every start, bind and report goes through
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * One controller per component: a second start of the same service goes to the instance
     * already created.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The activity set up last; it stays null if none of the app's activities started.
     */
    private Activity top;

    /**
     * What bindService hands the app: a handle on the service that forwards each call to it, starting
     * first what the app asked to start (Robolectric answers the bind before the host's next turn).
     */
    private final Binder handle = new Binder() {
        // Services are created only in startServices, and only then does bound get a value, so
        // pending starts run before the call is forwarded. With no service created, the call
        // returns false.
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            try {
                startServices();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return bound != null && bound.transact(code, data, reply, flags);
        }
    };
    /**
     * The binder from the latest created service's onBind; each new service replaces it.
     */
    private IBinder bound;

    /**
     * Runs seconds×10 steps, then reports; the stub server is stopped even when a step throws.
     */
    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start();
        // Every bindService for this component gets handle, whether or not the service exists yet.
        shadowApp.setComponentNameAndServiceForBindService(
                new ComponentName(app, "com.tencent.push_sdk.service.QBPushService"), handle);
        try {
            String push = System.getProperty("push");
            if (push != null) {
                String[] m = push.split("\\|", 3);
                // 128 is PackageManager.GET_META_DATA; without it metaData is not filled. A
                // missing key reads as 0.
                int appId = app.getPackageManager().getApplicationInfo(app.getPackageName(), 128).metaData.getInt("push_sdk_appid");
                server.pushTips(appId, m[0], m.length > 1 ? m[1] : "", m.length > 2 ? m[2] : "");
            }
            // Android always has a home app
            ComponentName home = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
            homeFilter.addCategory(Intent.CATEGORY_HOME);
            homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, homeFilter);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String url = System.getProperty("url");
            if (url != null) {
                // Keeps the launcher component, so the launcher activity itself receives the VIEW
                // URL.
                launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
            }
            // It is started from the application context, which Android requires to carry
            // NEW_TASK.
            app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // the app's clock runs in steps of 0.1 s, with real time between them for its network threads
            for (int step = 10 * Integer.getInteger("seconds", 15); step > 0; step--) {
                // Each step first serves what the app asked for during the previous step's idle.
                startActivities();
                startServices();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            report(server);
        } finally {
            server.stop();
        }
    }

    /** Android's part: starts the activities that the app asked for, in the order it asked. */
    private void startActivities() throws Exception {
        Deque<Intent> asked = new ArrayDeque<>();
        Intent next;
        while ((next = shadowApp.getNextStartedActivity()) != null) {
            asked.push(next); // handed back newest first
        }
        // push reversed the order, so this runs oldest first and top ends as the newest.
        for (Intent intent : asked) {
            Class<?> cls = componentClass(intent);
            // Null for implicit intents and for other packages' components; those are only
            // printed.
            if (cls == null) {
                System.out.println("intent for another app: " + intent);
            } else {
                // setup() runs the activity through create, start, resume and visible.
                top = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            }
        }
    }

    /** Android's part: creates the services that the app asked to start and delivers each start. */
    private void startServices() throws Exception {
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(intent.getComponent());
            if (service == null) {
                service = Robolectric.buildService(componentClass(intent).asSubclass(Service.class), intent).create();
                services.put(intent.getComponent(), service);
                // Bound once, on creation, with the intent of that first start.
                bound = service.get().onBind(intent);
            }
            // startId is the number of services created so far, not a count of starts: with two
            // services, every later start gets 2.
            service.withIntent(intent).startCommand(0, services.size());
        }
    }

    private Class<?> componentClass(Intent intent) throws ClassNotFoundException {
        ComponentName c = intent.getComponent();
        return c != null && c.getPackageName().equals(app.getPackageName()) ? Class.forName(c.getClassName()) : null;
    }

    private void report(StubServer server) throws Exception {
        System.out.println("top activity: " + (top == null ? null : top.getClass().getName()));
        if (top != null) {
            View decor = top.getWindow().getDecorView();
            printWebViews(decor);
            // Runs before drawing, so views that finished disappearing are not in the screenshot.
            settle(decor);
            int w = app.getResources().getDisplayMetrics().widthPixels;
            int h = app.getResources().getDisplayMetrics().heightPixels;
            // EXACTLY makes the decor fill the display size regardless of its own layout params.
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
            Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(shot));
            // A relative path resolves against the working directory, whose folder must already
            // exist.
            String file = System.getProperty("screenshot", "target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 is ignored.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Title or text reads as null when the app left it unset.
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (StubServer.Register r : server.registers) {
            System.out.println("registered with the push server: apps " + r.appIds());
        }
    }

    /**
     * Robolectric ends view animations on its clock, without a frame: a view removed when its
     * animation ends stays among its parent's disappearing children, which a display's next frame
     * would drop.
     */
    private static void settle(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                settle(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Prints the URL that each web view on screen loaded last. */
    private static void printWebViews(View view) {
        // Only visible web views count; the children of a web view are not searched.
        if (view instanceof android.webkit.WebView && view.isShown()) {
            System.out.println("web view URL: " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printWebViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
