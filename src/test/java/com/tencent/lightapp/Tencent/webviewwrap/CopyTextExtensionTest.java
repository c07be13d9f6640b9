/*
 * Sends CopyTextExtension's share callback three times for the launched main page, each time
 * tapping a different share entry and checking what arrives: a WXTextObject message, the bundle
 * read back by lastQQ, and a plain-text send intent.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.lightapp.Tencent.activity.AppStart;
import com.tencent.lightapp.Tencent.activity.NoTabActivity;
import com.tencent.lightapp.Tencent.share.ShareJobsTest;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing text selected on the page: the engine's "CopyTextToShare" callback, reached directly
 * because the engine stand-in registers no extension.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyTextExtensionTest {
    private final ShareJobsTest jobs = new ShareJobsTest();

    @Before
    public void clear() {
        jobs.clear();
    }

    @Test
    public void sharesSelectedText() throws Exception {
        NoTabActivity activity = AppStart.launch(null);
        WebView page = ShareJobsTest.webView(activity.getWindow().getDecorView());
        // The extension is built on the wrap that is the web view's parent, the same page whose
        // URL ends up in the plain-text share.
        CopyTextExtension extension = new CopyTextExtension((BaseWebViewWrap) page.getParent());
        Bundle selection = new Bundle();
        selection.putString("text", "selected words");

        // The callback is sent again before each tap, so each share target gets its own round of
        // choices; the Bundle's "text" key carries the selection.
        extension.onMiscCallBack("CopyTextToShare", selection);
        ShareJobsTest.tap(1);
        assertEquals("selected words", ((WXTextObject) ShareJobsTest.lastMessage().message.mediaObject).text);

        extension.onMiscCallBack("CopyTextToShare", selection);
        ShareJobsTest.tap(3);
        assertEquals("selected words", ShareJobsTest.lastQQ().getString("summary"));

        extension.onMiscCallBack("CopyTextToShare", selection);
        ShareJobsTest.tap(5);
        Intent send = ShareJobsTest.lastStarted();
        assertEquals("text/plain", send.getType());
        // The plain-text share appends the page URL after one space: for selection "selected
        // words" and page URL u, EXTRA_TEXT is "selected words u".
        assertEquals("selected words " + page.getUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
