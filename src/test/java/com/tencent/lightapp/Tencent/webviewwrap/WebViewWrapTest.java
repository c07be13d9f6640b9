/*
 * Exercises CommonWebViewWrap end to end under Robolectric. launch() starts LaunchActivity, builds
 * the NoTabActivity it started, and takes the wrap and the platform web view inside it. Each test
 * then calls the WebViewClient and WebChromeClient that the wrap installed on that view, acting as
 * the engine. It checks the activity's views, started intents, dialogs, toasts, wake locks and
 * drawn pixels. A local StubServer supplies images and the update check where a test needs them
 * and is stopped afterwards. Static singletons and night mode are reset before each test so state
 * does not carry over.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.UpdateChecker;
import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.activity.LaunchActivity;
import com.tencent.lightapp.Tencent.activity.AppStart;
import com.tencent.lightapp.Tencent.activity.NoTabActivity;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.download.DownloadManager;
import com.tencent.lightapp.Tencent.imageview.ImageDetailsActivity;
import com.tencent.lightapp.Tencent.set.SetActivity;
import com.tencent.push_sdk.export.IServiceCallback;
import com.tencent.push_sdk.service.IPushService;
import com.tencent.push_sdk.service.IServiceCallbackInternal;
import com.tencent.push_sdk.service.QBPushService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The wraps as the app creates them: LaunchActivity starts NoTabActivity, whose CommonWebViewWrap
 * holds the factory's web view; the test plays the engine through the platform web view's clients.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewWrapTest {
    /**
     * The URL the main page loads first; tests also pass it as the page origin for alerts, prompts
     * and geolocation.
     */
    private static final String HOME = "http://info.example/";

    /** The push service's side of the binding: records the token-feature call. */
    static class PushServiceRecorder extends IPushService.Stub {
        /**
         * One entry per doTokenFeature call, in call order.
         */
        final List<String> tokenFeature = new ArrayList<>();

        public void register(int appid, String pkg, IServiceCallbackInternal in, IServiceCallback app) {}

        public void deregister(int appid) {}

        public void removeCachedMessage(int type, int id) {}

        public void removeCachedTipsMessage(int appId) {}

        public void statPushMsg(int appId, int msgId, int show, int pos, int click, byte open) {}

        public void doTokenFeature(int appid, String uid, String feature, String url, String callback) {
            tokenFeature.add(uid + "|" + feature + "|" + url + "|" + callback);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final PushServiceRecorder push = new PushServiceRecorder();
    private StubServer server;
    private ActivityController<NoTabActivity> controller;
    private NoTabActivity activity;
    private CommonWebViewWrap wrap;
    private android.webkit.WebView engine;

    @Before
    public void resetSingletons() {
        // Clearing UpdateChecker's and DownloadManager's static instances and the download task
        // map keeps an earlier test's update check or downloads out of this one.
        ReflectionHelpers.setStaticField(UpdateChecker.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(DownloadManager.class, "taskMap").clear();
        AppConfig.setNightMode(false);
    }

    @After
    public void stopServer() {
        // Only tests that start a server set this field.
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the app from its launcher activity and takes the main page's wrap. */
    private void launch() {
        // Bind requests for QBPushService are answered with the recorder; this is set before the
        // activities start so their binding receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QBPushService.class), push);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // NoTabActivity is built from the intent LaunchActivity started, so it gets the same
        // extras the app passes.
        controller = Robolectric.buildActivity(NoTabActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        // Gives posted startup work 100 ms to run before the view tree is read.
        AppStart.idle(100);
        // The wrap is the first child of the page container, and the platform web view is the
        // first child of the wrap's webView.
        wrap = (CommonWebViewWrap) ((ViewGroup) activity.findViewById(R.id.webviewLayout_notab)).getChildAt(0);
        engine = (android.webkit.WebView) wrap.webView.getChildAt(0);
    }

    private WebViewClient client() {
        // Both helpers return the clients the wrap set on the platform view, so a test can call
        // their callbacks as the engine would.
        return shadowOf(engine).getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowOf(engine).getWebChromeClient();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pageLoadsWithStoredSettingsAndReachesTheWrap() {
        // Stores the third font size before launch so the wrap applies it while creating the page;
        // the test expects index 2 to give TextSize.LARGER.
        app.getSharedPreferences(SetActivity.CONFIGURATION_NAME, 0).edit()
                .putString(SetActivity.FONTSIZE, SetActivity.fontSizesString[2]).commit();
        launch();
        assertEquals(HOME, shadowOf(engine).getLastLoadedUrl());
        assertEquals(WebSettings.TextSize.LARGER, engine.getSettings().getTextSize());
        assertEquals(WebSettings.LOAD_DEFAULT, engine.getSettings().getCacheMode());
        assertNotNull(activity.findViewById(R.id.splash_icon));
        View back = activity.findViewById(R.id.back_notab);
        // Back starts disabled because the engine has no history yet.
        assertFalse(back.isEnabled());

        String next = HOME + "next";
        // History entries are pushed so the engine can report that it can go back once the next
        // page finishes.
        shadowOf(engine).pushEntryToHistory(HOME);
        client().onPageStarted(engine, next, null);
        chrome().onProgressChanged(engine, 40);
        assertEquals(View.VISIBLE, wrap.progressBar.getVisibility());
        assertEquals(40, wrap.progressBar.getProgress());
        shadowOf(engine).pushEntryToHistory(next);
        client().onPageFinished(engine, next);
        chrome().onProgressChanged(engine, 100);
        // The 2000 ms idle lets any delayed hiding of the progress bar and removal of the splash
        // icon run before the checks.
        AppStart.idle(2000);
        assertEquals(View.GONE, wrap.progressBar.getVisibility());
        assertNull(activity.findViewById(R.id.splash_icon));
        assertTrue(back.isEnabled());
    }

    private static void touch(View view, int action, long down, long at, float x, float y) {
        // Each obtained event is recycled after dispatch; the meta state is 0.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one down time and are 20 ms apart, so the pair is a tap.
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(view, MotionEvent.ACTION_UP, t, t + 20, x, y);
    }

    private static int pixel(View view, int x, int y) {
        // Draws the view into an ARGB bitmap of its own size and reads one pixel; real colours
        // depend on the class's native graphics mode.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void imageLinkOpensTheViewerWhichFetchesRetriesZoomsSavesAndShares() throws Exception {
        server = new StubServer().start();
        launch();
        String url = "http://images.example/pics/red.png";
        // An image URL is taken over instead of loaded and opens ImageDetailsActivity with the URL
        // as the path extra.
        assertTrue(client().shouldOverrideUrlLoading(engine, url));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url, open.getStringExtra(ImageDetailsActivity.IMAGE_PATH_EXTRA));

        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, open).setup().get();
        View failed = viewer.findViewById(R.id.zoomView_load_failed_layout);
        ViewGroup zoomLayout = viewer.findViewById(R.id.zoomView_layout);
        // The file is not on the server yet, so the viewer's fetch fails; this polls up to 50
        // times at 100 ms for the failure layout.
        for (int i = 0; i < 50 && failed.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            AppStart.idle(10);
        }
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(0, zoomLayout.getChildCount());

        // a 2:1 red image, fitted to the width
        Bitmap red = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.putFile("/pics/red.png", png.toByteArray());
        // Tapping the retry text hides the failure layout at once and fetches again, now that the
        // server has the PNG.
        viewer.findViewById(R.id.zoomview_failed_again_text).performClick();
        assertEquals(View.GONE, failed.getVisibility());
        // Polls up to 5 s for the zoom view to be added, then idles 1 s more so the splash layout
        // is gone.
        for (int i = 0; i < 50 && zoomLayout.getChildCount() == 0; i++) {
            Thread.sleep(100);
            AppStart.idle(10);
        }
        AppStart.idle(1000);
        assertEquals(View.GONE, viewer.findViewById(R.id.zoomView_splash_layout).getVisibility());
        View zoom = zoomLayout.getChildAt(0);
        assertTrue(zoom instanceof com.tencent.lightapp.Tencent.imageview.ZoomImageView);
        int w = zoom.getWidth(), h = zoom.getHeight();
        // A 2:1 image fitted to width w is w/2 high and centred at h/2, so its top edge is h/2 -
        // w/4 and four pixels above that is background; for w=480, h=800 the image spans 280 to
        // 520 and aboveImage is 276.
        int cx = w / 2, aboveImage = h / 2 - w / 4 - 4;
        assertEquals(Color.RED, pixel(zoom, cx, h / 2));
        assertEquals(viewer.getResources().getColor(R.color.picture_view_bg_color), pixel(zoom, cx, aboveImage));

        View title = viewer.findViewById(R.id.zoomView_title_layout);
        assertEquals(View.INVISIBLE, title.getVisibility());
        // A single tap shows the title and toolbar; the 500 ms idle lets the tap resolve before
        // the bars are checked.
        tap(zoom, cx, h / 2);
        AppStart.idle(500);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.zoomView_toolbar_layout).getVisibility());
        // a double tap zooms about the tap without toggling the bars
        tap(zoom, cx, h / 2);
        AppStart.idle(100);
        // The second tap 100 ms after the first makes a double tap; zooming about the centre makes
        // the image cover the point that was background.
        tap(zoom, cx, h / 2);
        AppStart.idle(500);
        assertEquals(Color.RED, pixel(zoom, cx, aboveImage));
        assertEquals(View.VISIBLE, title.getVisibility());

        // Saving writes the image under the public Pictures directory with the URL's file name,
        // toasts that path, and hides the title again.
        viewer.findViewById(R.id.zoomview_save).performClick();
        String saved = ShadowToast.getTextOfLatestToast();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "red.png");
        assertEquals("已存储到：" + file.getPath(), saved);
        byte[] written = Files.readAllBytes(file.toPath());
        // Decoding the written bytes back to width 2 shows the fetched image itself was stored,
        // not the scaled view.
        assertEquals(2, BitmapFactory.decodeByteArray(written, 0, written.length).getWidth());
        assertEquals(View.INVISIBLE, title.getVisibility());

        viewer.findViewById(R.id.zoomview_share).performClick();
        // Share opens the app's ShareDialog over the viewer.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof com.tencent.lightapp.Tencent.dialog.ShareDialog);
        assertTrue(share.isShowing());
    }

    @Test
    public void updateAlertDownloadsTheCheckedApkAndTokenPromptReachesPush() throws Exception {
        server = new StubServer().start();
        // The stub server offers version 1000 with a three-byte APK body for the update check to
        // find.
        server.setUpdateVersion(1000, new byte[] {1, 2, 3});
        launch();
        // After the update check runs, the wrap loads a javascript: URL raising an alert with the
        // marker text.
        AppStart.idle(5000);
        AppStart.await(() -> String.valueOf(shadowOf(engine).getLastLoadedUrl()).startsWith("javascript:"));
        assertTrue(shadowOf(engine).getLastLoadedUrl().contains("alert('lightapp_update_alert')"));
        String apk = "http://" + StubServer.FILES_HOST + "/lightapp/lightapp.apk";
        assertFalse(DownloadManager.getDownloadDatabase().hasDownloadFile(apk));
        // The app handles that alert (returns true) and starts downloading the APK from the files
        // host, which the download database then records.
        assertTrue(chrome().onJsAlert(engine, HOME, "lightapp_update_alert", new JsResult(r -> {})));
        assertTrue(DownloadManager.getDownloadDatabase().hasDownloadFile(apk));
        // Waits for the download-succeeded toast so the background download ends before the test
        // does.
        AppStart.await(() -> app.getString(R.string.download_succeed).equals(ShadowToast.getTextOfLatestToast()));

        // A prompt whose default value is mtt:[push,tokenFeature,onToken] is routed to the push
        // service, with uid and feature taken from the message JSON, plus the page URL and the
        // callback name.
        assertTrue(chrome().onJsPrompt(engine, HOME, "{\"uid\":\"u1\",\"feature\":\"f1\"}",
                "mtt:[push,tokenFeature,onToken]", new JsPromptResult(r -> {})));
        assertEquals(List.of("u1|f1|" + HOME + "|onToken"), push.tokenFeature);
    }

    @Test
    public void geolocationPromptAsksWithTheLbsTextsAndAnswersTheCallback() {
        launch();
        List<String> answers = new ArrayList<>();
        // Each answer is logged as origin, allow and retain in one string.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        chrome().onGeolocationPermissionsShowPrompt(HOME, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.lbs_title), text(dialog, R.id.common_dialog_title));
        assertEquals(activity.getString(R.string.lbs_message), text(dialog, R.id.common_dialog_message));
        assertEquals(activity.getString(R.string.lbs_refuse), text(dialog, R.id.common_dialog_cancel));
        assertEquals(activity.getString(R.string.lbs_allow), text(dialog, R.id.common_dialog_confirm));
        // Refusing dismisses the dialog and answers allow=false, retain=false; confirming on a
        // second prompt answers true, true.
        click(dialog, R.id.common_dialog_cancel);
        assertFalse(dialog.isShowing());
        chrome().onGeolocationPermissionsShowPrompt(HOME, callback);
        click(ShadowDialog.getLatestDialog(), R.id.common_dialog_confirm);
        assertEquals(List.of(HOME + " false false", HOME + " true true"), answers);
    }

    /** What the engine passes for an {@code <input type=file accept=image/*>}. */
    static class ImageInput extends WebChromeClient.FileChooserParams {
        public int getMode() { return MODE_OPEN; }

        public String[] getAcceptTypes() { return new String[] {"image/*"}; }

        public boolean isCaptureEnabled() { return false; }

        public CharSequence getTitle() { return null; }

        public String getFilenameHint() { return null; }

        public Intent createIntent() { return null; }
    }

    /** Android's media provider, as far as the platform asks it for the camera's file Uri (targetSdk 22). */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return scanned;
        }

        /**
         * The remaining operations return empty results; only call is used.
         */
        public boolean onCreate() { return true; }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }

        public String getType(Uri u) { return null; }

        public Uri insert(Uri u, ContentValues v) { return null; }

        public int delete(Uri u, String s, String[] a) { return 0; }

        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Intent nextChooser() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BaseActivity.REQ_FILE_CHOOSE, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals("image/*", ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        return started.intent;
    }

    @Test
    public void fileInputStartsTheChooserAndItsResultReachesThePageThatAsked() {
        // Registers the media provider under MediaStore's authority before launch, so it is in
        // place when the chooser is prepared.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        launch();
        List<Uri[]> main = new ArrayList<>();
        assertTrue(chrome().onShowFileChooser(engine, main::add, new ImageInput()));
        Uri picked = Uri.parse("content://media/external/images/media/2");
        // An OK result with data delivers a one-element array holding the picked Uri to the main
        // page's callback.
        shadowOf(activity).receiveResult(nextChooser(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, main.size());
        assertArrayEquals(new Uri[] {picked}, main.get(0));

        // a sub page (opened from a link handed to the app) asks, and the user cancels
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(HOME + "sub")));
        AppStart.idle(100);
        ViewGroup page = activity.findViewById(R.id.mainpage_notab);
        // The sub page's wrap is the last child added to the page container.
        CommonWebViewWrap sub = (CommonWebViewWrap) page.getChildAt(page.getChildCount() - 1);
        android.webkit.WebView subEngine = (android.webkit.WebView) sub.webView.getChildAt(0);
        assertEquals(HOME + "sub", shadowOf(subEngine).getLastLoadedUrl());
        List<Uri[]> asked = new ArrayList<>();
        assertTrue(shadowOf(subEngine).getWebChromeClient().onShowFileChooser(subEngine, asked::add, new ImageInput()));
        // A cancelled result gives the sub page's callback null, and the main page's callback is
        // not called again, so the result goes only to the page that asked.
        shadowOf(activity).receiveResult(nextChooser(), Activity.RESULT_CANCELED, null);
        assertEquals(1, asked.size());
        assertNull(asked.get(0));
        assertEquals(1, main.size());
    }

    @Test
    public void fullScreenVideoReplacesTheWebViewAndKeepsTheScreenOnUntilHidden() {
        launch();
        ViewGroup parent = (ViewGroup) wrap.webView.getParent();
        View video = new View(activity);
        List<String> hidden = new ArrayList<>();
        // Showing a custom view puts the video into the web view's parent and detaches the web
        // view; the 600 ms idle lets the swap finish.
        chrome().onShowCustomView(video, () -> hidden.add("hidden"));
        AppStart.idle(600);
        assertSame(parent, video.getParent());
        assertNull(wrap.webView.getParent());
        // A screen wake lock is held and the toolbar hidden while the video shows.
        PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screen.isHeld());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_notab).getVisibility());

        // Hiding reverses each step: the web view returns to the same parent, the video is
        // removed, the hide callback runs once, the wake lock is released and the toolbar shows
        // again.
        chrome().onHideCustomView();
        AppStart.idle(600);
        assertSame(parent, wrap.webView.getParent());
        assertNull(video.getParent());
        assertEquals(List.of("hidden"), hidden);
        assertFalse(screen.isHeld());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_notab).getVisibility());
    }

    /** As the settings page stores the night switch; the page follows when it shows again. */
    private void setNightMode(boolean night) {
        app.getSharedPreferences(SetActivity.CONFIGURATION_NAME, 0).edit()
                .putString(SetActivity.NIGHTMODE, String.valueOf(night)).commit();
        AppConfig.setNightMode(night);
        // Pausing and resuming makes the page show again, which is when it re-reads the night
        // switch.
        controller.pause().resume();
        AppStart.idle(100);
    }

    @Test
    public void nightModeMasksTheWebViewAndDarkensTheProgressBar() {
        launch();
        // In day mode nothing is drawn over the web view container, so pixel (10,10) has alpha 0.
        assertEquals(0, Color.alpha(pixel(wrap.webView, 10, 10)));
        assertEquals(activity.getColor(R.color.menu_divider_line_day_color), pixel(wrap.progressBar, 1, 1));
        setNightMode(true);
        // In night mode a black mask at alpha 128 covers the page, and the progress bar takes the
        // night divider colour.
        assertEquals(Color.argb(128, 0, 0, 0), pixel(wrap.webView, 10, 10));
        assertEquals(activity.getColor(R.color.menu_divider_line_night_color), pixel(wrap.progressBar, 1, 1));
    }
}
