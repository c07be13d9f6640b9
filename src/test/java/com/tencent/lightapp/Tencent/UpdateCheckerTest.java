package com.tencent.lightapp.Tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.activity.AppStart;
import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.download.DownloadManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private StubServer server;

    @Before
    @After
    public void forgetEarlierChecks() throws Exception {
        if (server != null) {
            server.stop();
        }
        Field instance = UpdateChecker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The check that the app runs 5 s after a screen starts. */
    private static BaseActivity startAndCheck() throws Exception {
        BaseActivity screen = AppStart.launch(null);
        AppStart.idle(5000);
        return screen;
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsItOtherwiseAboutSaysNoUpdate() throws Exception {
        server = new StubServer().start();
        BaseActivity screen = startAndCheck();
        Thread.sleep(1000);
        AppStart.idle(10);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        android.webkit.WebView page = (android.webkit.WebView) ReflectionHelpers.<ViewGroup>getField(screen, "mWebView").getChildAt(0);
        assertFalse("no update tips", String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:"));
        screen.showSetDialog();
        Dialog none = ShadowDialog.getLatestDialog();
        android.app.Activity settings = AppStart.startNext();
        ((ListView) settings.findViewById(R.id.primary_down)).performItemClick(null, 0, 0);
        ((ListView) settings.findViewById(R.id.about_listview)).performItemClick(null, 0, 0);
        assertEquals(settings.getString(R.string.check_no_update_temporarily), ShadowToast.getTextOfLatestToast());
        assertEquals(none, ShadowDialog.getLatestDialog());

        server.setUpdateVersion(2, new byte[] {1, 2, 3});
        startAndCheck();
        AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("已检测到新版本", ((TextView) update.findViewById(R.id.common_dialog_message)).getText().toString());
        update.findViewById(R.id.common_dialog_confirm).performClick();
        assertTrue(DownloadManager.getDownloadDatabase().hasDownloadFile("http://" + StubServer.FILES_HOST + "/lightapp/lightapp.apk"));
    }
}
