/*
 * Helpers for the QQ and Qzone share targets: they turn a WebView or bitmap into PNG data or a PNG
 * file, keep a login session in the "qqAuth_config" preferences, and check device state. For
 * images, prepareShareImage and prepareAppIconImage get a bitmap and write it through
 * saveBitmapToFile to a timestamped file under the pictures directory. They then store that path
 * on the ShareParams with setImagePath, where the senders read it. For sessions, saveAuthSession
 * stores the expiry as an absolute time in milliseconds, which isTokenExpired later compares with
 * the clock.
 */
package com.tencent.lightapp.Tencent.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Environment;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ShareUtils {

    /**
     * Writes the bitmap to a timestamped PNG under the pictures directory and records that path on
     * the share params through setImagePath, which the senders later read as the local image path.
     * If there is no pictures directory nothing is written and the params are left unchanged. The
     * bitmap is returned as given.
     */
    public static Bitmap saveShareImage(Bitmap bitmap, ShareParams shareInfo) {
        String saveDir = AppConfig.getPicturesDir();
        String savePath = null;
        if (saveDir != null) {
            savePath = saveDir + "/" + System.currentTimeMillis() + "_Share.png";
            saveBitmapToFile(savePath, bitmap);
            shareInfo.setImagePath(savePath);
        }

        return bitmap;
    }

    /**
     * Scales the bitmap so its longer side is at most 100 pixels, keeping the aspect ratio, then
     * encodes it as PNG. For 400x250, max is 400, scale is 4 and the result is 100x62, with 62.5
     * truncated. An 80x60 image keeps scale 1 and its size. Null or recycled input gives null.
     */
    public static byte[] bitmapToThumbnailBytes(Bitmap oriBitmap) {
        if (oriBitmap == null || oriBitmap.isRecycled()) {
            return null;
        }
        final float maxWidth = 100;
        byte[] retBytes = null;
        float bmpWidth = oriBitmap.getWidth();
        float bmpHeight = oriBitmap.getHeight();
        float max = Math.max(bmpWidth, bmpHeight);
        float scale = 1f;
        if (max > maxWidth) {
            scale = max / maxWidth;
        }

        bmpWidth /= scale;
        bmpHeight /= scale;
        Bitmap bitmap = Bitmap.createScaledBitmap(oriBitmap, (int) bmpWidth,
                (int) bmpHeight, true);
        retBytes = bitmapToPngBytes(bitmap);

        return retBytes;
    }

    /**
     * Encodes the whole bitmap as PNG in memory; PNG is lossless, so the quality of 100 has no
     * effect. Null input gives null.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Replaces any file at filePath with a PNG of the bitmap and returns it. Returns null when the
     * bitmap is null or any step throws, including createNewFile when the parent directory does
     * not exist. The quality of 30 is ignored for PNG, and the stream is closed in finally on both
     * paths.
     */
    public static File saveBitmapToFile(String filePath, Bitmap bitmap) {
        File file = null;
        if (null == bitmap) {
            return file;
        }
        BufferedOutputStream bos = null;
        try {
            file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, bos);
            bos.flush();

        } catch (Exception e) {
            file = null;
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    // Renders the page into a bitmap at a fifth of its size.
    public static Bitmap captureWebView(WebView webView) {
        Bitmap retBitmap = null;
        Picture picture = webView.capturePicture();
        // Width comes from the captured page and height from the view's on-screen height, both
        // divided by 5 to match the 0.2 canvas scale. A page 1080 wide in a view 1920 high gives a
        // 216x384 bitmap. A side under 5 pixels becomes 0, createBitmap throws and null is
        // returned.
        int width = picture.getWidth() / 5;
        int height = webView.getHeight() / 5;
        try {
            retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (null == retBitmap) {
                return retBitmap;
            }
        } catch (OutOfMemoryError e1) {
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
        try {
            Canvas canvas = new Canvas(retBitmap);
            // Drawing the full-size picture at one fifth fills the bitmap, and page content below
            // the view's height falls outside it and is cut off. A drawing failure still returns
            // the bitmap.
            canvas.scale(0.2f, 0.2f);
            canvas.drawPicture(picture);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retBitmap;
    }

    /**
     * Captures the page from the params' WebView and saves it as the share image; the returned
     * bitmap may be null when the capture fails.
     */
    public static Bitmap prepareShareImage(ShareParams shareInfo){
        WebView webView = shareInfo.getWebView();
        Bitmap bitmap = captureWebView(webView);
        bitmap = saveShareImage(bitmap,shareInfo);
        return bitmap;
    }
    /**
     * Same save-and-record steps as saveShareImage, but for the app icon resource and with an
     * _AppIcon suffix; without a pictures directory the params keep their earlier image path.
     */
    public static Bitmap prepareAppIconImage(ShareParams shareInfo){
        Bitmap bitmap =  BitmapFactory.decodeResource(com.tencent.lightapp.Tencent.share.ShareManager.getContext().getResources(), R.drawable.app_icon);
        String saveDir = AppConfig.getPicturesDir();
        if (saveDir != null) {
            String savePath = saveDir + "/" + System.currentTimeMillis() + "_AppIcon.png";
            saveBitmapToFile(savePath, bitmap);
            shareInfo.setImagePath(savePath);
        }
        return bitmap;
    }
    /**
     * Appends the current milliseconds with no separator, so "page?v=" becomes "page?v=" followed
     * by the digits; null gives the digits alone.
     */
    public static String appendTimestamp(String url) {
        String ret = null;
        if (url == null) {
            ret = String.valueOf(System.currentTimeMillis());
        } else {
            ret = url + System.currentTimeMillis();
        }
        return ret;
    }

    /**
     * The three getters read what saveAuthSession wrote; absent keys give "" for the token and
     * open ID and "0" for the expiry, which counts as expired.
     */
    public static String getAccessToken(Context context) {
        return context.getSharedPreferences("qqAuth_config", Context.MODE_PRIVATE).getString("access_token", "");
    }

    public static String getOpenId(Context context) {
        return context.getSharedPreferences("qqAuth_config", Context.MODE_PRIVATE).getString("openid", "");
    }

    public static String getExpiresIn(Context context) {
        return context.getSharedPreferences("qqAuth_config", 0).getString("expires_in", "0");
    }

    /**
     * Expired unless at least one whole second is left: an expiry of now plus 1500 ms leaves 1
     * second and gives false, while now plus 999 ms leaves 0 and gives true. A stored value that
     * is not a number makes parseLong throw.
     */
    public static boolean isTokenExpired(Context context) {
        boolean ret = true;
        long curTime = System.currentTimeMillis();
        long expires = Long.parseLong(getExpiresIn(context));
        long timeLeft = (long) ((expires - curTime) / 1000);
        if (timeLeft > 0) {ret = false;}
        return ret;
    }

    /**
     * Does nothing for null. A missing or non-numeric field throws before commit, so none of the
     * three values is written. commit writes synchronously.
     */
    public static void saveAuthSession(Context context, JSONObject values) {
        SharedPreferences pref = context.getSharedPreferences("qqAuth_config", 0);
        if (values != null) {
            try {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("openid", values.getString("openid"));
                editor.putString("access_token", values.getString("access_token"));

                // Stored as an absolute expiry time in milliseconds
                long curTime = System.currentTimeMillis();
                long expiresTime = Long.parseLong(values.getString("expires_in"));
                // expires_in arrives in seconds: 7776000 becomes now plus 7,776,000,000 ms.
                expiresTime = curTime + expiresTime * 1000;
                editor.putString("expires_in", Long.toString(Long.valueOf(expiresTime)));
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * True only when the package manager knows the mobile QQ package; NameNotFoundException means
     * it is not installed.
     */
    public static boolean isQQInstalled(){
        PackageInfo packageInfo = null;
        try{
            packageInfo = ShareManager.getContext().getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        }catch(PackageManager.NameNotFoundException ex){}

        return packageInfo !=null? true: false;
    }
}
