/*
 * Robolectric tests run whole share flows the way a user would and check what reached each target.
 * The WeChat requests and the QQ and Qzone bundles are recorded in static lists, so clear must run
 * before every test; QzoneShareTest calls it too. clear also removes any SDK sign-in, mounts
 * external storage and registers three ACTION_SEND apps. The helpers open the menu, read the rows
 * of the topmost dialog, tap a row by its view id, and fetch the last recorded message, bundle or
 * started intent. The tests cover page shares from the menu, image shares from the viewer, app
 * recommendations from the about list, and the messenger's entry activity.
 */
package com.tencent.lightapp.Tencent.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.activity.AppStart;
import com.tencent.lightapp.Tencent.activity.LaunchActivity;
import com.tencent.lightapp.Tencent.activity.NoTabActivity;
import com.tencent.lightapp.Tencent.imageview.ImageDetailsActivity;
import com.tencent.lightapp.Tencent.set.SetActivity;
import com.tencent.lightapp.Tencent.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The share jobs as a user runs them: from the app's screens through the chooser rows to the
 * share SDK stand-ins and the installed ACTION_SEND apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * The application gives the tests its strings, package name and the record of started
     * activities.
     */
    private Application app;

    @Before
    public void clear() {
        app = RuntimeEnvironment.getApplication();
        // The recording lists are static and outlive each test, so without these clears
        // lastMessage or lastQQ could return an earlier test's share.
        WXAPIFactory.sentRequests.clear();
        Tencent.sharedToQQ.clear();
        Tencent.sharedToQzone.clear();
        // An instance with a null open id and access token means no signed-in session, so a Qzone
        // share has to sign in first.
        Tencent sdk = Tencent.createInstance("0", app);
        sdk.setOpenId(null);
        sdk.setAccessToken(null, null);
        // A device with its shared storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The third app uses the messenger's own package, and the chooser is expected to leave it
        // out of the rows.
        installSendApp("com.android.bluetooth", "Bluetooth");
        installSendApp("com.android.mms", "Messages");
        installSendApp("com.tencent.mm", "Messenger");
    }

    static void idle() {
        // Runs main-looper tasks due within the next 200 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static void installSendApp(String pkg, String label) {
        // Registers the activity pkg + ".Send" with a fixed label and a filter for ACTION_SEND
        // with the default category and text/plain, so it is found as a target for text shares.
        ComponentName component = new ComponentName(pkg, pkg + ".Send");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The checked exception is rethrown as an AssertionError so the helper needs no throws
            // clause.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The rows of the dialog on top, as the user sees them. */
    static List<View> rows(int listId) {
        // Only the most recently created dialog is read, and it must be showing. Each row is built
        // fresh by the adapter with no view to recycle, so its id, text and click listener all
        // come from the adapter.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** Taps the chooser row with the given target id (5 and up: installed apps in list order). */
    public static void tap(int id) {
        for (View row : rows(R.id.sharebox_listView)) {
            // Rows are matched by view id, not by position, and a tapped chooser row must also
            // close the dialog.
            if (row.getId() == id) {
                row.performClick();
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** Menu button, then the menu row with the given id. */
    static void menu(NoTabActivity activity, int id) {
        // Menu rows are matched by view id; in these tests id 1 opens the share chooser and id 2
        // opens settings.
        activity.findViewById(R.id.menu_notab).performClick();
        for (View row : rows(R.id.list)) {
            if (row.getId() == id) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + id);
    }

    public static WebView webView(View view) {
        // A depth-first search that returns the first WebView found in child order, or null if
        // there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static SendMessageToWX.Req lastMessage() {
        List<?> sent = WXAPIFactory.sentRequests;
        // Throws IndexOutOfBoundsException if nothing has been sent since clear.
        return (SendMessageToWX.Req) sent.get(sent.size() - 1);
    }

    public static Bundle lastQQ() {
        return Tencent.sharedToQQ.get(Tencent.sharedToQQ.size() - 1);
    }

    /** The Qzone share is sent from its own thread. */
    public static Bundle awaitQzone() throws InterruptedException {
        // Polls up to 100 times at 50 ms intervals, about 5 seconds in all; if nothing arrives,
        // get(0) throws.
        for (int i = 0; i < 100 && Tencent.sharedToQzone.isEmpty(); i++) {
            Thread.sleep(50);
        }
        return Tencent.sharedToQzone.get(0);
    }

    public static Intent lastStarted() {
        Intent last = null;
        // Drains the queue of started activities and keeps the newest one, so a later call sees
        // only activities started after this one, or null if there are none.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
            last = next;
        }
        return last;
    }

    static void assertThumbnail(byte[] png) {
        // A decode failure returns null, which makes the size check throw.
        Bitmap thumb = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertTrue(thumb.getWidth() <= 100 && thumb.getHeight() <= 100);
    }

    @Test
    public void sharesCurrentPageToEveryTarget() throws Exception {
        NoTabActivity activity = AppStart.launch(null);
        WebView page = webView(activity.getWindow().getDecorView());
        String title = page.getTitle();
        String url = page.getUrl();
        // Launching with a null URL loads the default page, and every target below must receive
        // this URL.
        assertEquals("http://info.example/", url);

        // Each label is read as "id text": the four SDK targets have ids 1 to 4 and the installed
        // apps follow from 5, with Messages before Bluetooth and the messenger's own app absent.
        menu(activity, 1);
        // The installed apps follow the four SDK rows, ranked by ShareTargetComparator; the
        // messenger's own app is left out.
        List<String> labels = new ArrayList<String>();
        for (View row : rows(R.id.sharebox_listView)) {
            labels.add(row.getId() + " " + ((TextView) row).getText());
        }
        assertEquals(Arrays.asList("1 " + app.getString(R.string.share_to_wechat),
                "2 " + app.getString(R.string.share_to_timeline), "3 " + app.getString(R.string.share_to_qq),
                "4 " + app.getString(R.string.share_to_qzone), "5 Messages", "6 Bluetooth"), labels);

        tap(1);
        // Each tap closes the chooser, so the menu is opened again before every target; the first
        // recorded request is the session share and the last is the timeline share.
        menu(activity, 1);
        tap(2);
        SendMessageToWX.Req session = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastMessage().scene);
        assertEquals(title, session.message.title);
        assertEquals(url, ((WXWebpageObject) session.message.mediaObject).webpageUrl);
        assertThumbnail(session.message.thumbData);

        menu(activity, 1);
        tap(3);
        Bundle qq = lastQQ();
        assertEquals(title, qq.getString("title"));
        assertEquals(url, qq.getString("targetUrl"));
        // The QQ share points at an image that was written to a real local file.
        assertTrue(new File(qq.getString("imageLocalUrl")).isFile());

        // No session yet: sign-in first, then the share with the session saved.
        menu(activity, 1);
        tap(4);
        Bundle qzone = awaitQzone();
        // awaitQzone returns only after sign-in; the open id and the unexpired token checked below
        // show that the session was saved.
        assertEquals(1, qzone.getInt("req_type"));
        assertEquals(title, qzone.getString("title"));
        assertEquals(url, qzone.getString("targetUrl"));
        assertFalse(ShareUtils.getOpenId(app).isEmpty());
        assertFalse(ShareUtils.isTokenExpired(app));

        menu(activity, 1);
        // Id 5 is the first installed app, which is Messages per the order asserted above; it
        // receives text ending in the page URL and a picture file in the pictures directory.
        tap(5);
        Intent send = lastStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(new ComponentName("com.android.mms", "com.android.mms.Send"), send.getComponent());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
        File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(com.tencent.lightapp.Tencent.config.AppConfig.getPicturesDir()), picture.getParentFile());
        assertTrue(picture.isFile());
    }

    @Test
    public void sharedPageLinkLeavesOutTheSessionId() throws Exception {
        NoTabActivity activity = AppStart.launch("http://info.example/?sid=s1");
        menu(activity, 1);
        tap(5);
        // The sid query parameter is dropped, so the shared text ends with the bare page URL.
        assertTrue(lastStarted().getStringExtra(Intent.EXTRA_TEXT).endsWith("http://info.example/"));
    }

    @Test
    public void sharesImageFromViewer() throws Exception {
        // A 400x200 red PNG is served from the stub server under the path that the viewer's image
        // URL points at.
        Bitmap image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        StubServer server = new StubServer().start();
        try {
            server.putFile("/pic.png", png.toByteArray());
            Intent open = new Intent(app, ImageDetailsActivity.class)
                    .putExtra(ImageDetailsActivity.IMAGE_PATH_EXTRA, "http://images.example/pic.png");
            ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, open).setup().get();
            // Waits up to 100 rounds of a 50 ms sleep plus a looper idle for the splash layout to
            // hide, so both the download thread and the main-thread callbacks can make progress.
            for (int i = 0; i < 100 && viewer.findViewById(R.id.zoomView_splash_layout).getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(50);
                idle();
            }
            View share = viewer.findViewById(R.id.zoomview_share);

            share.performClick();
            tap(1);
            // A WeChat image share carries the full 400-pixel bitmap, while its thumbnail stays
            // within 100x100.
            WXImageObject sent = (WXImageObject) lastMessage().message.mediaObject;
            assertEquals(400, sent.bitmap.getWidth());
            assertThumbnail(lastMessage().message.thumbData);

            share.performClick();
            tap(3);
            // A QQ image share uses req_type 5 and a local file of the full-width image, unlike
            // the page share.
            assertEquals(5, lastQQ().getInt("req_type"));
            assertEquals(400, BitmapFactory.decodeFile(lastQQ().getString("imageLocalUrl")).getWidth());

            share.performClick();
            tap(5);
            Intent send = lastStarted();
            assertEquals("image/*", send.getType());
            assertEquals(400, BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).getWidth());
        } finally {
            server.stop();
        }
    }

    @Test
    public void recommendsAppFromAbout() throws Exception {
        NoTabActivity activity = AppStart.launch(null);
        menu(activity, 2);
        // Menu row 2 only records a start of the settings screen, so the test builds SetActivity
        // from that recorded intent.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, lastStarted()).setup().get();
        ListView secondary = (ListView) settings.findViewById(R.id.primary_down);
        secondary.performItemClick(null, 0, 0);
        ListView about = (ListView) settings.findViewById(R.id.about_listview);
        assertEquals(View.VISIBLE, about.getVisibility());
        // Row 1 of the about list opens the recommend chooser; it is clicked again before the QQ
        // share because each tap closes the chooser.
        about.performItemClick(null, 1, 1);
        String link = "http://a.app.qq.com/o/dom/detail/index.jsp?pkgname=" + app.getPackageName() + "&g_f=990935";

        tap(1);
        assertEquals(link, ((WXWebpageObject) lastMessage().message.mediaObject).webpageUrl);
        assertThumbnail(lastMessage().message.thumbData);

        about.performItemClick(null, 1, 1);
        tap(3);
        assertEquals(link, lastQQ().getString("targetUrl"));
        Bitmap icon = BitmapFactory.decodeFile(lastQQ().getString("imageLocalUrl"));
        // The QQ recommendation image is the app icon saved at its own width.
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.app_icon).getWidth(), icon.getWidth());
    }

    @Test
    public void messengerRequestOpensTheAppAndItsAnswerFinishesEntry() throws Exception {
        NoTabActivity activity = AppStart.launch(null);
        menu(activity, 1);
        tap(1);
        // The queue is emptied so that the next started activity read can only come from the entry
        // activity.
        shadowOf(app).clearNextStartedActivities();
        // A "request" extra makes the entry activity start LaunchActivity and finish; an "errCode"
        // answer finishes it without starting anything.
        Intent request = new Intent().setComponent(new ComponentName(app, WXEntryActivity.class)).putExtra("request", "t1");
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, request).setup().get().isFinishing());
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Intent answer = new Intent().setComponent(new ComponentName(app, WXEntryActivity.class)).putExtra("errCode", 0);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
