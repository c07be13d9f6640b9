/*
 * Turns the stored ShareParams into an ACTION_SEND intent aimed at a package or class and starts
 * it from ShareManager's context. sharePage, shareApp and shareImage each prepare shareInfo
 * through ShareUtils, then call launchShareIntent, which chooses text or image content by type and
 * storage state. shareText builds its own text-only intent. Launch failures are printed and
 * otherwise ignored.
 */
package com.tencent.lightapp.Tencent.share2;

import android.content.Intent;
import android.net.Uri;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareParams;
import com.tencent.lightapp.Tencent.share.ShareTarget;
import com.tencent.lightapp.Tencent.share.ShareUtils;

/**
 * Share target that builds an ACTION_SEND intent from the stored ShareParams; share() must run
 * before any share method, since every one reads shareInfo.
 */
public class ShareAction implements ShareTarget{
    private ShareParams shareInfo = null;


    private void launchShareIntent() {
        int type = shareInfo.getType();
        String text = shareInfo.getDescription() + shareInfo.getTargetUrl();
        String targetUrl = shareInfo.getTargetUrl();
        String imagePath = shareInfo.getImagePath();
        String packageName = shareInfo.getPackageName();
        String className = shareInfo.getClassName();

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        // Type 2 gets a plain text intent with only EXTRA_TEXT. Every other type may attach the
        // image and always adds the sms_body and url extras.
        if (type != 2) {
            // Without mounted external storage no file is attached, even when imagePath is set.
            if (!ShareUtils.isExternalStorageMounted()) {
                intent.setType("text/plain");
            }
            else if (imagePath != null){
                Uri uri = Uri.parse("file://" + imagePath);
                // The media scan broadcast asks the system to index the image file before it is
                // handed to the receiving app as EXTRA_STREAM.
                ShareManager.getContext().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
            }
            else {
                intent.setType("text/plain");
            }
            intent.putExtra("sms_body", text);
            intent.putExtra("url", targetUrl);
        }
        else {
            intent.setType("text/plain");
        }

        intent.putExtra(Intent.EXTRA_TEXT, text);

        try {
            // With a class name, the intent targets that exact activity; otherwise any matching
            // activity in packageName may handle it.
            if (className != null) {
                intent.setClassName(packageName, className);
            }
            else {
                intent.setPackage(packageName);
            }

            // NEW_TASK is required when startActivity is called on a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            ShareManager.getContext().startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPageShareDescription() {
        // Fills R.string.sharepage_share_des with the app name.
        return ShareManager.getContext().getString(R.string.sharepage_share_des,ShareManager.getContext().getString(R.string.app_name));
    }

    @Override
    public void share(ShareParams info) {
        // Only stores the params; the intent is built later, when a share method runs.
        this.shareInfo = info;
    }

    @Override
    public void sharePage() {
        // ShareUtils prepares shareInfo before the intent is built from it.
        ShareUtils.prepareShareImage(shareInfo);
        launchShareIntent();
    }

    @Override
    public void shareApp() {
        ShareUtils.prepareAppIconImage(shareInfo);
        launchShareIntent();
    }

    @Override
    public void shareImage() {
        // The thumbnail is saved first and the description is then replaced with the image
        // description, which launchShareIntent puts at the start of the text.
        ShareUtils.saveShareImage(shareInfo.getThumbnail(), shareInfo);
        shareInfo.setDescription(getImageShareDescription());
        launchShareIntent();
    }

    @Override
    public void shareText() {

        // Text only: the text and target url are joined by a space, and no image is attached.
        String text = shareInfo.getText() + " " + shareInfo.getTargetUrl();
        String targetUrl = shareInfo.getTargetUrl();
        String packageName = shareInfo.getPackageName();
        String className = shareInfo.getClassName();

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra("sms_body", text);
        intent.putExtra("url", targetUrl);

        intent.putExtra(Intent.EXTRA_TEXT, text);

        try {
            if (className != null) {
                intent.setClassName(packageName, className);
            }
            else {
                intent.setPackage(packageName);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            ShareManager.getContext().startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getImageShareDescription() {
        // Fills R.string.shareimage_share_des with the app name.
        return ShareManager.getContext().getString(R.string.shareimage_share_des,ShareManager.getContext().getString(R.string.app_name));
    }
}
