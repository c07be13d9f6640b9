package com.tencent.lightapp.Tencent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.sharedialog.MenuDialog;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class NoTabActivityTest {
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /** The platform page inside the engine stand-in's web view. */
    static ShadowWebView page(WebView view) {
        return shadowOf((android.webkit.WebView) view.getChildAt(0));
    }

    @After
    public void restoreParameters() throws Exception {
        AppStart.reload();
    }

    @Test
    public void splashShowsIconAndNameUntilMessage2() throws Exception {
        NoTabActivity screen = AppStart.launch(null);
        View splash = screen.mSplashView;
        assertSame(screen.mSplashLayout, splash.getParent());
        assertNotNull(((ImageView) splash.findViewById(R.id.splash_icon)).getDrawable());
        assertEquals(screen.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.splash_text)).getText().toString());
        screen.sendRemoveSplashMsg();
        AppStart.idle(1500);
        assertNull(splash.getParent());
    }

    @Test
    public void entryUrlLoadsToolbarActsAndPushedUrlOpensInSubWebView() throws Exception {
        NoTabActivity screen = AppStart.launch("http://info.example/pushed");
        WebView main = screen.mPreviousWebView;
        assertEquals("http://info.example/", page(main).getLastLoadedUrl());
        assertSame(screen.mSubWebView, screen.mWebView);
        assertEquals("http://info.example/pushed", page(screen.mSubWebView).getLastLoadedUrl());
        assertSame(screen.mSplashLayout, screen.mSubWebViewWrap.getParent());

        screen.findViewById(R.id.refresh_notab).performClick();
        assertEquals(1, page(screen.mWebView).getReloadInvocations());
        screen.findViewById(R.id.menu_notab).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MenuDialog);
        ShadowDialog.getLatestDialog().dismiss();

        View subWrap = screen.mSubWebViewWrap;
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        AppStart.idle(10);
        assertSame(main, screen.mWebView);
        assertNull(subWrap.getParent());

        page(main).setCanGoBack(true);
        screen.getHandler().sendEmptyMessage(BaseActivity.MSG_SET_BACK_ENABLE);
        AppStart.idle(10);
        View back = screen.findViewById(R.id.back_notab);
        assertTrue(back.isEnabled());
        back.performClick();
        assertEquals(1, page(main).getGoBackInvocations());
    }

    @Test
    public void entryUrlSchemeIsDecidedByIsUrlAndIsSchemeUrl() throws Exception {
        NoTabActivity screen = AppStart.launch(null);
        String[][] cases = {
            {"not a url", "http://info.example/"},
            {"data:text/html,a.b", "http://info.example/"},
            {"info.example/a", "http://info.example/a"},
            {"https://info.example/b", "https://info.example/b"},
            {"info.example/r?u=http://c", "http://info.example/r?u=http://c"},
            {"mtt://home", "mtt://home"},
        };
        for (String[] c : cases) {
            AppStart.params().setProperty("entryUrl", c[0]);
            screen.loadAppConfig();
            assertEquals(c[0], c[1], screen.mCurrentUrl);
        }
    }

    @Test
    public void backTwiceShowsTipBarThenClosesEveryScreen() throws Exception {
        NoTabActivity first = AppStart.launch(null);
        NoTabActivity screen = AppStart.launch(null);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        AppStart.idle(10);
        WindowManager windows = (WindowManager) screen.getSystemService(Context.WINDOW_SERVICE);
        View tip = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream()
                .filter(v -> v instanceof TextView).findFirst().get();
        assertTrue(((TextView) tip).getText().toString().startsWith("再按一次退出"));
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(screen.isFinishing());
        assertTrue(first.isFinishing());
    }
}
