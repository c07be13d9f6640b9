/*
 * Tests that a saved Qzone sign-in session is restored from storage and reused while it is
 * unexpired, and that a new sign-in replaces it afterwards. setUp runs ShareJobsTest.clear for the
 * shared static reset, then builds a bare activity for ShareManager.init; shareAfterRestart blanks
 * the SDK's session, shares a page through target 4 and waits for the Qzone bundle.
 */
package com.tencent.lightapp.Tencent.share.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.tencent.lightapp.Tencent.share.ShareJobsTest;
import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareParams;
import com.tencent.lightapp.Tencent.share.ShareTarget;
import com.tencent.lightapp.Tencent.share.ShareTargetFactory;
import com.tencent.lightapp.Tencent.share.ShareUtils;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The saved sign-in session: restored and used while unexpired, replaced by a new sign-in after.
 */
@RunWith(RobolectricTestRunner.class)
public class QzoneShareTest {
    private Activity activity;

    @Before
    public void setUp() {
        new ShareJobsTest().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.init(activity);
    }

    private void shareAfterRestart() throws Exception {
        // The SDK instance's open id and token are nulled, so only the saved session can supply
        // them.
        Tencent sdk = Tencent.createInstance("0", activity);
        sdk.setOpenId(null);
        sdk.setAccessToken(null, null);
        Tencent.sharedToQzone.clear();
        // Target 4 is Qzone; share sets the parameters and sharePage sends them.
        ShareTarget target = ShareTargetFactory.create(4);
        target.share(new ShareParams(0).setTitle("Page").setTargetUrl("http://info.example/"));
        target.sharePage();
        assertEquals("Page", ShareJobsTest.awaitQzone().getString("title"));
    }

    @Test
    public void reusesSavedSessionUntilItExpires() throws Exception {
        // With a positive expires_in the saved open id survives the share; with -1 the session
        // counts as expired and the sign-in replaces the open id.
        ShareUtils.saveAuthSession(activity, new JSONObject()
                .put("openid", "saved").put("access_token", "token").put("expires_in", "3600"));
        shareAfterRestart();
        assertEquals("saved", ShareUtils.getOpenId(activity));

        ShareUtils.saveAuthSession(activity, new JSONObject()
                .put("openid", "saved").put("access_token", "token").put("expires_in", "-1"));
        shareAfterRestart();
        assertNotEquals("saved", ShareUtils.getOpenId(activity));
    }
}
