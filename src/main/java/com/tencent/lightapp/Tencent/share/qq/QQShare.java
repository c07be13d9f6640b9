/*
 * Shares to QQ through tencent.shareToQQ: each public method first records an image path on the
 * params, then sends either a web-page bundle or a local-image bundle. The constructor loads the
 * app ID and sets up the shared Tencent instance. share must be called before any of the send
 * methods.
 */
package com.tencent.lightapp.Tencent.share.qq;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareUtils;
import com.tencent.push_sdk.wup.utils.StringUtils;

public class QQShare extends BaseShare {

    public QQShare() {
        init();
    }

    public void init() {
        loadAppId();
        initTencent(ShareManager.getContext());
    }

    /**
     * Concatenating with "" turns a null field into the text "null". The image URL and local path
     * are added only when non-empty. context must be an Activity.
     */
    private void sendWebPageToQQ(){
        Bundle params = new Bundle();
        params.putString("appName","" + ShareManager.getContext().getString(R.string.app_name));
        params.putString("title", "" + shareInfo.getTitle());
        params.putString("summary", "" + shareInfo.getDescription());
        params.putString("targetUrl", "" + shareInfo.getTargetUrl());
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            params.putString("imageUrl", "" + shareInfo.getImageUrl());
        }
        if (!StringUtils.isEmpty(shareInfo.getImagePath())){
            params.putString("imageLocalUrl",""+shareInfo.getImagePath());
        }
        tencent.shareToQQ((Activity) context, params, new QQWebPageListener(this));
    }
    private void sendLocalImageToQQ(){
        Bundle params = new Bundle();
        params.putString("imageLocalUrl",""+shareInfo.getImagePath());
        params.putString("appName","" + ShareManager.getContext().getString(R.string.app_name));
        params.putInt("req_type", 5);
        params.putInt("cflag", 0x02);
        tencent.shareToQQ((Activity) context, params, new QQLocalImageListener(this));
    }
    @Override
    public void sharePage(){
        // The type decides which path runs: 0 makes sharePage act, and 1 makes shareImage act.
        // Any other type makes those two do nothing.
        if (shareInfo.getType() == 0){
            ShareUtils.prepareShareImage(shareInfo);
            sendWebPageToQQ();
        }
    }
    @Override
    public void shareApp(){
        // App shares use the app icon as the local image, with the params' existing title and
        // description.
        ShareUtils.prepareAppIconImage(shareInfo);
        sendWebPageToQQ();
    }
    @Override
    public void shareImage(){
        if (shareInfo.getType() == 1){
            // Writes the thumbnail to a file so that getImagePath is set before the local-image
            // bundle is built.
            ShareUtils.saveShareImage(shareInfo.getThumbnail(),shareInfo);
            shareInfo.setDescription(getImageShareDescription());
            sendLocalImageToQQ();
        }
    }
    @Override
    public void shareText(){
        ShareUtils.prepareAppIconImage(shareInfo);
        // The text becomes the summary of a web-page share that carries the app icon.
        shareInfo.setDescription(shareInfo.getText());
        sendWebPageToQQ();
    }

}
