// Stand-in for the sign-in and share SDK (no sign-in service here): sign-in completes at once with
// a new random session, and each share is recorded in sharedToQQ / sharedToQzone and answered as sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {
    /** Bundles shared to the messenger and to the social page, oldest first. */
    public static final List<Bundle> sharedToQQ = new CopyOnWriteArrayList<Bundle>();
    public static final List<Bundle> sharedToQzone = new CopyOnWriteArrayList<Bundle>();

    // The session is the app's, so every handle sees the same one.
    private static String openId = null;
    private static String accessToken = null;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** True while a session from login or setOpenId + setAccessToken is held. */
    public static boolean hasSession() {
        return openId != null && openId.length() > 0 && accessToken != null && accessToken.length() > 0;
    }

    public void setOpenId(String openId) {
        Tencent.openId = openId;
    }

    /**
     * The expiresIn argument is ignored here, so the session never lapses; the real SDK keeps the
     * expiry with the token.
     */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String id = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject session;
        try {
            session = new JSONObject().put("openid", id).put("access_token", token).put("expires_in", "7776000");
        } catch (JSONException e) {
            listener.onError(new UiError());
            return -1;
        }
        setOpenId(id);
        setAccessToken(token, "7776000");
        listener.onComplete(session);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sharedToQQ.add(params);
        listener.onComplete(new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        sharedToQzone.add(params);
        listener.onComplete(new JSONObject());
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
