/*
 * Common base for the QQ and Qzone targets, holding in static fields the Context, Tencent and
 * QQAuth instances and the app ID that every instance and the listener tasks share. Subclasses
 * call loadAppId before initTencent or initQQAuth, because both pass appId to createInstance.
 * share stores the params that the later sharePage, shareApp, shareImage and shareText calls read.
 */
package com.tencent.lightapp.Tencent.share.qq;

import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQAuth;
import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.share.ShareConfig;
import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareParams;
import com.tencent.lightapp.Tencent.share.ShareTarget;
import com.tencent.lightapp.Tencent.share.ShareUtils;
import com.tencent.tauth.Tencent;

public abstract class BaseShare implements ShareTarget {
    /**
     * Static, so the latest init call replaces these for all instances; subclasses cast context to
     * Activity when sharing or logging in.
     */
    protected static Context context = null;
    protected static Tencent tencent = null;
    protected static QQAuth qqAuth = null;
    private static String appId = null;
    /**
     * Forwards results to the SDK; before any initTencent call tencent is null and this throws
     * NullPointerException.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data){
        tencent.onActivityResult(requestCode, resultCode, data);
    }
    protected ShareParams shareInfo = null;
    protected Tencent initTencent(Context context) {
        BaseShare.context = context;
        try {
            tencent = Tencent.createInstance(appId, context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restore a saved session if it is still valid
        if (tencent != null) {
            String openId = ShareUtils.getOpenId(BaseShare.context);
            String accessToken = ShareUtils.getAccessToken(BaseShare.context);
            String expiresIn = ShareUtils.getExpiresIn(BaseShare.context);
            // A saved session is applied only when it is unexpired and all three values are
            // non-empty; expiresIn is the stored absolute millisecond string.
            if (!ShareUtils.isTokenExpired(BaseShare.context)
                    && !ShareUtils.isNullOrEmpty(openId)
                    && !ShareUtils.isNullOrEmpty(accessToken)
                    && !ShareUtils.isNullOrEmpty(expiresIn))
            {
                tencent.setOpenId(openId);
                tencent.setAccessToken(accessToken, expiresIn);
            }
        }
        return tencent;
    }

    protected QQAuth initQQAuth(Context context) {
        BaseShare.context = context;
        try {
            qqAuth = QQAuth.createInstance(appId, context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return qqAuth;
    }

    /**
     * Read once from ShareConfig and cached statically for later instances.
     */
    protected String loadAppId() {
        if (appId == null) {
            appId = ShareConfig.getQqAppId();
        }

        return appId;
    }

    @Override
    public String getPageShareDescription() {
        return ShareManager.getContext().getString(R.string.sharepage_share_des, ShareManager.getContext().getString(R.string.app_name));
    }
    public String getImageShareDescription(){
        return ShareManager.getContext().getString(R.string.shareimage_share_des, ShareManager.getContext().getString(R.string.app_name));
    }
    @Override
    public void share(ShareParams shareInfo){
        this.shareInfo = shareInfo;
    }
}
