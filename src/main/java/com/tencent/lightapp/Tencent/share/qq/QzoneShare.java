/*
 * Shares to Qzone. Every send path, whether direct or from a login listener, ends in sendToQzone,
 * which builds one bundle from the params and runs ShareToQzoneTask on a new thread. init loads
 * the app ID first, then creates QQAuth, whose session decides whether to share at once, and
 * Tencent, which performs the login and the share.
 */
package com.tencent.lightapp.Tencent.share.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareUtils;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

public class QzoneShare extends BaseShare {
    public QzoneShare() {
        init();
    }

    public void init() {
        loadAppId();
        initQQAuth(ShareManager.getContext());
        initTencent(ShareManager.getContext());
    }

    /**
     * The image list stays empty when no saved image path was recorded.
     */
    final void sendToQzone() {
        // Title, summary and target URL go in as given, null included, unlike the QQ bundle, which
        // turns null into "null".
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.getTitle());
        params.putString("summary", shareInfo.getDescription());
        params.putString("targetUrl", shareInfo.getTargetUrl());
        ArrayList<String> imgList = new ArrayList<String>();
        if (shareInfo.getImagePath() != null) {
            imgList.add(shareInfo.getImagePath());
        }
        params.putStringArrayList("imageUrl", imgList);
        // The share call runs on a new thread and this method returns at once; params is not
        // touched here afterwards.
        new Thread(new ShareToQzoneTask(this,params)).start();
        return;
    }

    /**
     * Both wrappers send the same bundle; the kind of share depends only on what the share method
     * stored on the params.
     */
    final void sendWebPageToQzone(){
        sendToQzone();
    }
    final void sendLocalImageToQzone(){
        sendToQzone();
    }
    /**
     * Each share method prepares an image and then shares right away if the session is valid.
     * Otherwise it logs in with a listener that saves the session and sends the same kind of
     * share. Nothing at all happens when qqAuth is null.
     */
    @Override
    public void sharePage(){
        // When QQ is not installed no image is prepared, and imagePath keeps any earlier value.
        if (ShareUtils.isQQInstalled()){
            ShareUtils.prepareShareImage(shareInfo);
        }
        if (qqAuth != null) {
            // Validity is read from qqAuth while login runs through tencent; the listener saves
            // the session to preferences, which initTencent reads on the next init.
            if (qqAuth.isSessionValid()) {
                sendToQzone();
            } else {
                IUiListener listener = new QzoneSessionListener(this);
                tencent.login((Activity) context, "all", listener);
            }
        }
    }

    @Override
    public void shareApp(){
        if (ShareUtils.isQQInstalled()){
            ShareUtils.prepareAppIconImage(shareInfo);
        }
        if (qqAuth != null) {
            if (qqAuth.isSessionValid()) {
                sendWebPageToQzone();
            } else {
                IUiListener listener = new QzoneLoginCallback(this);
                tencent.login((Activity) context, "all", listener);
            }
        }
    }

    @Override
    public void shareImage(){
        if (ShareUtils.isQQInstalled()){
            ShareUtils.saveShareImage(shareInfo.getThumbnail(),shareInfo);
            // The description switches to the image text only when QQ is installed.
            shareInfo.setDescription(getImageShareDescription());
        }

        if (qqAuth != null){
            if (qqAuth.isSessionValid()){
                sendLocalImageToQzone();
            }
            else{
                IUiListener listener = new QzoneImageLoginListener(this);
                tencent.login((Activity) context,"all",listener);
            }
        }
    }
    @Override
    public void shareText(){
        if (ShareUtils.isQQInstalled()){
            ShareUtils.prepareAppIconImage(shareInfo);
        }
        // Sets the description to the text before the web-page share.
        shareInfo.setDescription(shareInfo.getText());
        if (qqAuth != null){
            if (qqAuth.isSessionValid()){
                sendWebPageToQzone();
            }
            else{
                // shareText and shareApp use different listener classes, but both end in
                // sendWebPageToQzone.
                IUiListener listener = new QzoneAppLoginListener(this);
                tencent.login((Activity) context,"all",listener);
            }
        }
    }
}
