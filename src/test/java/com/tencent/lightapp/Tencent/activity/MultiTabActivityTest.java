package com.tencent.lightapp.Tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.CommonDialog;
import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.download.DownloadActivity;
import com.tencent.lightapp.Tencent.download.DownloadDatabase;
import com.tencent.lightapp.Tencent.download.DownloadManager;
import com.tencent.lightapp.Tencent.set.SetActivity;
import com.tencent.lightapp.Tencent.dialog.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MultiTabActivityTest {
    private StubServer server;

    @Before
    public void multiTabAppWithoutStoredTabs() throws Exception {
        AppStart.params().setProperty("style", "1");
        if (DownloadManager.getDownloadDatabase() != null) {
            DownloadManager.getDownloadDatabase().deleteTabs();
        }
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
        AppStart.reload();
    }

    private static MultiTabActivity start() throws Exception {
        MultiTabActivity screen = AppStart.launch(null);
        AppStart.await(() -> screen.mReady);
        return screen;
    }

    private static TabWidget tabs(MultiTabActivity screen) {
        return ((TabHost) screen.findViewById(R.id.tabhost)).getTabWidget();
    }

    private static String title(TabWidget tabs, int i) {
        return ((TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static int storedTabs() {
        Cursor tabs = DownloadManager.getDownloadDatabase().queryTabs();
        try {
            return tabs.getCount();
        } finally {
            tabs.close();
        }
    }

    @Test
    public void tabsComeFromTheServerThenFromTheStoreRefreshedInTheBackground() throws Exception {
        server = new StubServer().start();
        MultiTabActivity screen = start();
        TabWidget tabs = tabs(screen);
        assertEquals(3, tabs.getChildCount());
        assertEquals("首页", title(tabs, 0));
        assertEquals("发现", title(tabs, 2));
        assertEquals(0, ((TabHost) screen.findViewById(R.id.tabhost)).getCurrentTab());
        assertEquals("http://info.example/", NoTabActivityTest.page(screen.mWebView).getLastLoadedUrl());
        assertEquals(3, storedTabs());

        tabs.getChildAt(1).performClick();
        assertEquals(1, ((TabHost) screen.findViewById(R.id.tabhost)).getCurrentTab());
        assertEquals("http://info.example/news", NoTabActivityTest.page(screen.mWebView).getLastLoadedUrl());

        DownloadDatabase store = DownloadManager.getDownloadDatabase();
        store.insertTab("http://info.example/old", "旧", false);
        MultiTabActivity next = AppStart.launch(null);
        assertTrue(next.mReady);
        assertEquals("旧", title(tabs(next), 3));
        AppStart.idle(10000);
        AppStart.await(() -> storedTabs() == 3);
    }

    @Test
    public void failedTabFetchOffersRetry() throws Exception {
        MultiTabActivity screen = AppStart.launch(null);
        AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("连接失败", ((TextView) failed.findViewById(R.id.common_dialog_title)).getText().toString());
        server = new StubServer().start();
        failed.findViewById(R.id.common_dialog_confirm).performClick();
        AppStart.await(() -> screen.mReady);
        assertEquals(3, tabs(screen).getChildCount());
    }

    private static void menu(MultiTabActivity screen, int id) {
        screen.findViewById(R.id.menu_multitab).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (item.getId() == id) {
                item.performClick();
                AppStart.idle(10);
                return;
            }
        }
        fail("no menu item " + id);
    }

    @Test
    public void menuItemsDoTheirActions() throws Exception {
        Application app = AppStart.app();
        server = new StubServer().start();
        MultiTabActivity screen = start();
        menu(screen, 0);
        assertEquals(1, NoTabActivityTest.page(screen.mWebView).getReloadInvocations());
        menu(screen, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();
        menu(screen, 2);
        assertEquals(SetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        menu(screen, 5);
        assertEquals(DownloadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        menu(screen, 6);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
        assertTrue(DownloadManager.getDownloadDatabase().hasDownloadFile(AppConfig.getDownloadUrl()));
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.tencent.mtt";
        browser.versionName = "6.0";
        shadowOf(app.getPackageManager()).installPackage(browser);
        menu(screen, 6);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.QQBrowser.action.VIEW", open.getAction());
        assertEquals("http://info.example/", open.getDataString());

        menu(screen, 8);
        assertEquals(MultiTabActivity.PAGE_MODE_SUB, screen.pageMode());
        assertEquals(AppConfig.getApkListUrl(), NoTabActivityTest.page(screen.mWebView).getLastLoadedUrl());
        screen.findViewById(R.id.backLinearLayout).performClick();
        assertEquals(MultiTabActivity.PAGE_MODE_MAIN, screen.pageMode());
        menu(screen, 7);
        assertTrue(screen.isFinishing());
    }
}
