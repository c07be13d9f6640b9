package com.tencent.lightapp.Tencent.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.CommonDialog;
import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.activity.LaunchActivity;
import com.tencent.lightapp.Tencent.activity.NoTabActivity;
import com.tencent.push_sdk.service.QBPushService;
import com.tencent.tmassistantsdk.downloadclient.ITMAssistantDownloadSDKClientListener;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The download jobs from the program's start, downloading from the replacement file host. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private static final String HOST = "http://download.example";
    private StubServer server;
    private Application app;
    private NoTabActivity main;

    @Before
    public void setUp() throws Exception {
        // the manager is process-wide: start each test from a fresh process state
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DownloadManager.taskMap.clear();
        server = new StubServer().start();
        app = RuntimeEnvironment.getApplication();
        // the push service (not part of these jobs) stays unbound
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, QBPushService.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LaunchActivity.class);
        Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        main = Robolectric.buildActivity(NoTabActivity.class, started(NoTabActivity.class)).setup().get();
        idle(Duration.ofSeconds(6));
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The next activity the app asked for with the given class, skipping others. */
    private Intent started(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
                return i;
        return null;
    }

    /** Waits for the next VIEW intent the app sends (files are opened from the work thread). */
    private Intent viewIntent() throws InterruptedException {
        Intent[] view = {null};
        waitFor(() -> {
            for (Intent i; view[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (Intent.ACTION_VIEW.equals(i.getAction()))
                    view[0] = i;
            return view[0] != null;
        });
        return view[0];
    }

    private static android.webkit.WebView platformWebView(View v) {
        if (v instanceof android.webkit.WebView)
            return (android.webkit.WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = platformWebView(((ViewGroup) v).getChildAt(i));
            if (w != null)
                return w;
        }
        return null;
    }

    /** Plays the web engine on a download link: it gets the response headers and tells the page's listener. */
    private FileNameDialog clickLink(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        android.webkit.WebView w = platformWebView(main.getWindow().getDecorView());
        shadowOf(w).getDownloadListener().onDownloadStart(url, "ua", c.getHeaderField("Content-Disposition"),
                c.getContentType(), c.getContentLengthLong());
        c.disconnect();
        return (FileNameDialog) ShadowDialog.getLatestDialog();
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DownloadTask task(String url) {
        return (DownloadTask) DownloadManager.taskMap.get(url);
    }

    private static boolean hasState(String url, int state) {
        return task(url) != null && task(url).getState() == state;
    }

    private DownloadTask download(String url) throws Exception {
        clickLink(url).findViewById(R.id.btn_startDownload).performClick();
        waitFor(() -> hasState(url, 4));
        waitFor(() -> new File(task(url).getSavePath()).getName().equals(task(url).getFileName()));
        return task(url);
    }

    private static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        new Random(seed).nextBytes(b);
        return b;
    }

    private File downloadDir() {
        return app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    private DownloadActivity openManagerFromMenu() {
        main.findViewById(R.id.menu_notab).performClick();
        idle(Duration.ZERO);
        ShadowDialog.getLatestDialog().findViewById(5).performClick();
        DownloadActivity da = Robolectric.buildActivity(DownloadActivity.class, started(DownloadActivity.class)).setup().get();
        rows(da);
        return da;
    }

    private static ListView rows(DownloadActivity da) {
        ListView list = da.findViewById(R.id.download_list);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the work thread has run what was posted to it so far. */
    private static void drainWorkThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        DownloadManager.workHandler.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static void sleepUntil(CountDownLatch latch, long ms) {
        try {
            latch.await(ms, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void pageLinkAsksNameDownloadsAndInstallsApk() throws Exception {
        byte[] apk = bytes(300000, 1);
        server.putFile("/files/game.apk", apk);
        startApp();
        String url = HOST + "/files/game.apk?filename=My%20Game.apk";
        FileNameDialog dialog = clickLink(url);
        assertTrue(dialog.isShowing());
        assertEquals("My Game.apk", dialog.fileNameEdit.getText().toString());
        assertEquals("0.28MB", dialog.sizeText.getText().toString());
        dialog.startButton.performClick();

        View tip = tip();
        Intent install = viewIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertEquals(new File(downloadDir(), "My Game.apk"), saved);
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(app.getString(R.string.download_succeed), ShadowToast.getTextOfLatestToast());

        tip.performClick();
        assertNotNull(started(DownloadActivity.class));
    }

    /** Waits for the "task added" tip that the app shows in its window. */
    private View tip() throws InterruptedException {
        View[] tip = {null};
        waitFor(() -> {
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews())
                if (v instanceof TextView && ((TextView) v).getText().toString()
                        .startsWith(app.getString(R.string.download_insert_task)))
                    tip[0] = v;
            return tip[0] != null;
        });
        return tip[0];
    }

    @Test
    public void emptyNameTakesTheUrlsNameAndTheSameLinkAgainOverwrites() throws Exception {
        server.putFile("/files/notes.txt", bytes(5000, 1));
        startApp();
        String url = HOST + "/files/notes.txt";
        FileNameDialog first = clickLink(url);
        first.fileNameEdit.setText("");
        first.startButton.performClick();
        tip();
        waitFor(() -> hasState(url, 4) && new File(downloadDir(), "notes.txt").exists());
        assertEquals("notes.txt", task(url).getFileName());
        byte[] second = bytes(7000, 2);
        server.putFile("/files/notes.txt", second);

        clickLink(url).startButton.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CommonDialog && prompt.isShowing());
        prompt.findViewById(R.id.common_dialog_confirm).performClick();
        waitFor(() -> hasState(url, 4) && task(url).getTotalSize() == 6);

        File saved = new File(task(url).getSavePath());
        assertEquals(new File(downloadDir(), "notes.txt"), saved);
        assertArrayEquals(second, Files.readAllBytes(saved.toPath()));
        assertEquals(1, downloadDir().list((d, n) -> !n.startsWith(".")).length);
    }

    @Test
    public void managerPausesResumesByRangeAndOpensFinishedFile() throws Exception {
        byte[] first = bytes(2 << 20, 1);
        server.putFile("/files/book.pdf", first);
        startApp();
        String url = HOST + "/files/book.pdf";
        // holds the download half way, so the manager sees it running
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        long[] pausedAt = {0};
        DownloadManager.sdkClient.registerDownloadTaskListener(new ITMAssistantDownloadSDKClientListener() {
            @Override
            public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadSDKClient c, String u, long received, long total) {
                if (held.getCount() > 0 && received >= total / 2) {
                    if (pausedAt[0] == 0) {
                        // the app's listener takes one progress tick a second
                        pausedAt[0] = -1;
                        sleepUntil(new CountDownLatch(1), 1100);
                        return;
                    }
                    pausedAt[0] = received;
                    held.countDown();
                    sleepUntil(release, 10000);
                }
            }

            @Override
            public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadSDKClient c, String u, int s, int code, String msg) {
            }

            @Override
            public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadSDKClient c) {
            }
        });
        clickLink(url).startButton.performClick();
        assertTrue(held.await(10, TimeUnit.SECONDS));

        DownloadActivity da = openManagerFromMenu();
        ListView list = rows(da);
        View row = list.getChildAt(0);
        assertEquals("book.pdf", text(row, R.id.fileName));
        assertTrue(text(row, R.id.fileSize), text(row, R.id.fileSize).endsWith("MB/2.0MB"));
        int progress = ((ProgressBar) row.findViewById(R.id.filepro)).getProgress();
        assertTrue("progress " + progress, progress >= 49 && progress < 100);
        assertTrue(text(row, R.id.downspeed).endsWith("KB/S"));

        shadowOf(list).performItemClick(0);
        drainWorkThread();
        release.countDown();
        waitFor(() -> hasState(url, 3));
        assertEquals(app.getString(R.string.download_paused), text(rows(da).getChildAt(0), R.id.downspeed));

        // the server's copy changes meanwhile: a resumed download fetches only the rest
        byte[] second = bytes(2 << 20, 2);
        server.putFile("/files/book.pdf", second);
        shadowOf(list).performItemClick(0);
        waitFor(() -> hasState(url, 4));
        byte[] expected = Arrays.copyOf(first, first.length);
        System.arraycopy(second, (int) pausedAt[0], expected, (int) pausedAt[0], second.length - (int) pausedAt[0]);
        assertArrayEquals(expected, Files.readAllBytes(new File(task(url).getSavePath()).toPath()));
        row = rows(da).getChildAt(0);
        assertEquals(app.getString(R.string.download_succeed), text(row, R.id.downspeed));
        assertEquals("2.0MB", text(row, R.id.fileSize));

        shadowOf(list).performItemClick(0);
        Intent view = viewIntent();
        assertEquals(task(url).getSavePath(), view.getData().getPath());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void editModeDeletesSelectedWithOrWithoutFilesAndClearsAll() throws Exception {
        startApp();
        String[] urls = new String[3];
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            server.putFile("/files/f" + i + ".zip", bytes(1000, i));
            urls[i] = HOST + "/files/f" + i + ".zip";
            files[i] = new File(download(urls[i]).getSavePath());
        }
        DownloadActivity da = openManagerFromMenu();
        ListView list = rows(da);
        assertEquals(3, list.getChildCount());
        assertEquals("f2.zip", text(list.getChildAt(0), R.id.fileName));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertTrue(da.isEditMode());
        da.onBackPressed();
        assertFalse(da.isEditMode());
        assertFalse(da.isFinishing());

        // select the newest (f2), delete keeping its file
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, rows(da).getChildAt(0).findViewById(R.id.checkBox).getVisibility());
        shadowOf(list).performItemClick(0);
        da.findViewById(R.id.download_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ActionDialog && ask.isShowing());
        assertEquals("删除选中的下载任务，同时删除已下载的文件？", text(ask.getWindow().getDecorView(), R.id.action_dialog_message));
        ask.findViewById(R.id.action_dialog_reject).performClick();
        drainWorkThread();
        assertFalse(da.isEditMode());
        assertNull(task(urls[2]));
        assertTrue(files[2].exists());
        assertEquals(2, rows(da).getChildCount());

        // select f1, delete with its file
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(list).performItemClick(0);
        da.findViewById(R.id.download_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_dialog_confirm).performClick();
        drainWorkThread();
        assertNull(task(urls[1]));
        assertFalse(files[1].exists());
        assertEquals("f0.zip", text(rows(da).getChildAt(0), R.id.fileName));

        da.findViewById(R.id.download_clear).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertEquals("清空全部下载任务，同时删除已下载的文件？", text(clear.getWindow().getDecorView(), R.id.action_dialog_message));
        clear.findViewById(R.id.action_dialog_confirm).performClick();
        drainWorkThread();
        assertEquals(0, rows(da).getChildCount());
        assertTrue(DownloadManager.taskMap.isEmpty());
        assertFalse(files[0].exists());
        assertFalse(DownloadManager.getDownloadDatabase().hasDownloadFile(urls[0]));
    }

    @Test
    public void updateDownloadGoesThroughTheManager() throws Exception {
        byte[] apk = bytes(50000, 3);
        server.setUpdateVersion(2, apk);
        startApp();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
        String url = HOST + "/lightapp/lightapp.apk";
        waitFor(() -> hasState(url, 4));
        assertEquals(app.getPackageName() + "_update.apk", task(url).getFileName());
        Intent install = viewIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void failedDownloadShowsFailureToast() throws Exception {
        server.putFile("/files/gone.zip", bytes(1000, 1));
        startApp();
        String url = HOST + "/files/gone.zip";
        FileNameDialog dialog = clickLink(url);
        server.stop();
        dialog.startButton.performClick();
        waitFor(() -> hasState(url, 5));
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
    }
}
