/*
 * Builds and sends share requests through the WX SDK client, in one of two scenes chosen by the
 * subclass's isTimeline. The constructor reads the app id from ShareConfig, then init creates the
 * client on the application context and registers the id. sharePage, shareApp, shareImage and
 * shareText each pick a message type and bitmap and pass them to shareMessage. shareMessage fills
 * a WXMediaMessage, sends it and records the scene on WXEntryActivity.
 */
package com.tencent.lightapp.Tencent.wxshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.share.ShareConfig;
import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareParams;
import com.tencent.lightapp.Tencent.share.ShareTarget;
import com.tencent.lightapp.Tencent.share.ShareUtils;
import com.tencent.lightapp.Tencent.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The API handle is static, so every instance and handleIntent share whichever client was created
 * last. share must be called before any of the share methods, since they all read content.
 */
public abstract class AbstractWXShare implements ShareTarget {
	private static IWXAPI api = null;
	private ShareParams content = null;
	private String appId = null;

	AbstractWXShare() {
		appId = ShareConfig.getWxAppId();
		init();
	}

	/**
	 * If creation throws, api keeps the client from an earlier instance, and that client is
	 * returned.
	 */
	private IWXAPI createApi(Context context) {
		try {
			api = WXAPIFactory.createWXAPI(context, appId, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return api;
	}

	/**
	 * Does nothing until some instance has created a client.
	 */
	public static void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
		if (api != null) {
			api.handleIntent(intent, eventHandler);
		}
	}

	private boolean registerApp() {
		return (api == null) ? false : api.registerApp(appId);
	}
	
	@Override
	public String getPageShareDescription() {
		return ShareManager.getContext().getString(R.string.sharepage_share_des, ShareManager.getContext().getString(R.string.app_name));
	}

	// type: 0 网页, 1 图片, 2 文字, 3 按网页处理
	public void shareMessage(int type, String text, String url, Bitmap bmp, String fileName) {
		// Timeline image shares drop the URL, so the image below falls back to imagePath.
		if ((type == 1) && isTimeline()) {
			url = null;
		}
		if (type == 3) {
			type = 0;
		}
		// The description is taken from getDescription; type 2 then uses it as the title too.
		String title = content.getTitle();
		String description = content.getDescription();
		
		if(type == 2) {			
			title = description;
		}
		// 分享到朋友圈时，用 getTimelineTitle() 的内容作标题，描述留空。
		if (isTimeline() && (content.getTimelineTitle() != null)) {
			title = content.getTimelineTitle();
			description = "";
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		WXMediaMessage msg = new WXMediaMessage();
		// Types other than 0, 1 and 2 send a message with no media object.
		switch (type) {
		case 2: {
			WXTextObject textObj = new WXTextObject();
			msg.mediaObject = textObj;
			textObj.text = text;
			msg.description = text;
			// Each request's transaction is ShareUtils.appendTimestamp applied to the message
			// kind.
			req.transaction = ShareUtils.appendTimestamp("text");
		}
			break;
		case 1: {
			WXImageObject imgObj = new WXImageObject(bmp);
			msg.mediaObject = imgObj;
			if (!TextUtils.isEmpty(url)) {
				// Example: a session share with url "u" sets imageUrl to "u". A timeline share or
				// a null url uses fileName as imagePath, which is null when called from
				// shareImage.
				imgObj.imageUrl = url;
			} else {
				imgObj.imagePath = fileName;
			}
			msg.thumbData = ShareUtils.bitmapToThumbnailBytes(bmp);
			req.transaction = ShareUtils.appendTimestamp("img");
		}
			break;
		case 0: {
			WXWebpageObject webObj = new WXWebpageObject();
			msg.mediaObject = webObj;
			webObj.webpageUrl = url;

			msg.title = title;
			msg.description = description;
			msg.thumbData = ShareUtils.bitmapToThumbnailBytes(bmp);
			req.transaction = ShareUtils.appendTimestamp("webpage");
		}
			break;
		default:
			break;
		}
		req.message = msg;
		req.scene =  isTimeline() ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
		// WXEntryActivity.isTimeLine is set only after sendReq, so it reflects the scene of the
		// latest request.
		api.sendReq(req);
		WXEntryActivity.isTimeLine = isTimeline();
	}

	@Override
	public void share(ShareParams content) {
		this.content = content;
	}

	@Override
	public void sharePage() {
		// Registers again before the page share. The type comes from content, so it may be a
		// webpage, image, text or type 3.
		registerApp();
		shareMessage(content.getType(), null, content.getTargetUrl(),
				ShareUtils.captureWebView(content.getWebView()), null);
	}

	@Override
	public void shareApp() {
		// The app icon, decoded from resources, becomes the thumbnail of a webpage share to the
		// target URL.
		Bitmap icon = BitmapFactory.decodeResource(ShareManager.getContext()
				.getResources(), R.drawable.app_icon);
		shareMessage(0, null, content.getTargetUrl(), icon,
				null);
	}

	@Override
	public void shareImage() {
		shareMessage(1, null, null, content.getThumbnail(),
				null);
	}

	@Override
	public void shareText() {
		shareMessage(2, content.getText(), null, null,
				null);
	}

	protected abstract boolean isTimeline();

	public boolean isAvailable() {
		// API level 3 is always unavailable. Otherwise the installed client must be present and
		// must support the SDK API.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.CUPCAKE)  {
			return false;
		} else {
			if (api.isWXAppSupportAPI() && api.isWXAppInstalled()) {
				return true;
			} else {
				return false;
			}
		}		
	}

	public void init() {
		createApi(ShareManager.getContext().getApplicationContext());
		registerApp();
	}
}
