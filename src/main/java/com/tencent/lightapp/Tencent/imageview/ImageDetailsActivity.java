/*
 * Full-screen image viewer that downloads an image from the URL passed in its intent. onCreate
 * shows a spinning splash and starts a BitmapLoadThread, which fills the shared bitmap field
 * through getURLimage and messages ImageHandler. On the UI thread the handler either adds a
 * ZoomImageView and fades the splash out, or shows the failure layout, whose retry link repeats
 * the load. Taps on the zoom view toggle the title bar and toolbar, whose share and save buttons
 * read the same bitmap and path fields. The bitmap is recycled in onDestroy.
 */
package com.tencent.lightapp.Tencent.imageview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.logging.DebugLog;
import com.tencent.lightapp.Tencent.share.ShareConfig;
import com.tencent.lightapp.Tencent.share.ShareManager;
import com.tencent.lightapp.Tencent.share.ShareParams;
import com.tencent.lightapp.Tencent.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Activity that loads an image from a URL and shows it full screen.
 */
public class ImageDetailsActivity extends Activity {
	/**
	 * Intent extra key holding the image URL; SaveClickListener reads the same extra to build the
	 * saved file's name.
	 */
	public static String IMAGE_PATH_EXTRA = "image_path";

	private ZoomImageView zoomView;

	RelativeLayout titleLayout = null;
	RelativeLayout toolbarLayout = null;
	TextView titleText = null;
	TextView shareText = null;
	TextView saveText = null;
	ImageButton backButton = null;
	RelativeLayout splashLayout = null;
	ImageButton loadingImage = null;
	RelativeLayout loadFailedLayout = null;
	TextView failedAgainText = null;
	/**
	 * Starts true, and onCreate calls toggleToolbar once, so the bars begin hidden until the first
	 * tap on the zoom view.
	 */
	boolean toolbarVisible = true;
	String imagePath = null;
	/**
	 * Written by BitmapLoadThread off the UI thread and read by the handler, share and save; null
	 * when the download or decode failed.
	 */
	Bitmap bitmap;
	/**
	 * Gates the DebugLog calls made by the activity, the load thread, the handler and the zoom
	 * listener.
	 */
	boolean debug = false;

	/**
	 * Replaced on each startLoadingAnimation and set to null by ClearAnimationTask once the splash
	 * is gone.
	 */
	protected RotateAnimation loadingAnimation;

	/**
	 * Compression quality that saveMyBitmap passes to compress.
	 */
	protected final int compressQuality = 100;
	/**
	 * Message codes for ImageHandler: MSG_BITMAP_OK after each load attempt, MSG_OUT_SPLASH to
	 * start the splash fade.
	 */
	static final int MSG_BITMAP_OK = 1;
	static final int MSG_OUT_SPLASH = 2;
	
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that creates the
	 * activity, so messages sent from the load thread are handled there.
	 */
	Handler handler = new ImageHandler(this);
	
	/**
	 * Each call starts a new thread; RetryClickListener calls it again after a failed load.
	 */
	final void loadImage() {
		(new BitmapLoadThread(this)).start();
	}

	/**
	 * Swaps the splash for the failure layout, whose text view retries the load.
	 */
	final void showLoadFailed() {
		loadFailedLayout.setVisibility(View.VISIBLE);
		splashLayout.setVisibility(View.GONE);
	}

	
	/**
	 *	Shows the splash layout and spins the loading indicator.
	 *	
	 */
	final void startLoadingAnimation() {
		// Needed on retry, because showLoadFailed set the splash to GONE.
		splashLayout.setVisibility(View.VISIBLE);
		// Rotates 0 to 359 degrees about the image's own centre (0.5 of its width and height), one
		// turn per 1000 ms, repeating forever at constant speed.
		loadingAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		loadingAnimation.setRepeatCount(RotateAnimation.INFINITE);
		loadingAnimation.setDuration(1000);
		loadingAnimation.setInterpolator(new LinearInterpolator());
		loadingImage.setAnimation(loadingAnimation);
		loadingImage.startAnimation(loadingAnimation);
		loadingAnimation.startNow();
	}
	
	/**
	 *	Fades out the splash layout.
	 *	
	 */
	final void fadeOutSplash() {
		// Alpha 1 to 0 over 300 ms; the view is not left hidden when the animation ends, so
		// FadeOutListener's task sets the layout GONE afterwards.
		AlphaAnimation splashDisappearAnimation = new AlphaAnimation(1, 0);
		splashDisappearAnimation.setDuration(300);
		splashLayout.startAnimation(splashDisappearAnimation);
		splashDisappearAnimation
				.setAnimationListener(new FadeOutListener(this));
	}
	
	/**
	 * Shows the night-mode overlay when night mode is on.
	 */
	private void updateNightMode() {
		// Only onCreate calls this, so the overlay reflects the night-mode setting at creation
		// time.
		RelativeLayout nightLayout = (RelativeLayout) findViewById(R.id.zoomview_night_layout);
		if (AppConfig.isNightMode()) {
			nightLayout.setVisibility(View.VISIBLE);
		} else {
			nightLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the zoom view showing the loaded bitmap.
	 */
	final void showZoomView() {
		// Called by ImageHandler only when bitmap is non-null; taps on the new view reach
		// toggleToolbar through ZoomClickListener.
		zoomView = new ZoomImageView(this, null, new ZoomClickListener(this));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.zoomView_layout);
		layout.addView(zoomView, layoutParams);
		zoomView.setBackgroundColor(getResources().getColor(
				R.color.picture_view_bg_color));
		zoomView.setBitmap(bitmap);
	}

	/**
	 * Toggles the title bar and the toolbar.
	 */
	final void toggleToolbar() {
		// INVISIBLE hides the bars but keeps their space in the layout, unlike GONE.
		if (toolbarVisible) {
			toolbarVisible = false;
			titleLayout.setVisibility(View.INVISIBLE);
			toolbarLayout.setVisibility(View.INVISIBLE);
		} else {
			toolbarVisible = true;
			titleLayout.setVisibility(View.VISIBLE);
			toolbarLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shares the image.
	 */
	final void shareImage() {
		// The image URL fills the target URL, subtitle and image path alike; the downloaded bitmap
		// goes in as the thumbnail.
		ShareParams p = new ShareParams(1);
		p.setThumbnail(bitmap);
		p.setTargetUrl(imagePath);
		p.setSubtitle(imagePath);
		p.setImagePath(imagePath);
		p.setTitle(getString(R.string.app_name));

		// The return value is discarded; the call runs before the static night-mode read whose
		// result is passed on to ShareConfig.
		AppConfig.getInstance(getApplicationContext());
		boolean isNight = AppConfig.isNightMode();
		ShareConfig.setNightMode(isNight);
		
		ShareManager.init(this).share(p);
	}

	/**
	 * 加载具体的URL的图片
	 */
	public Bitmap getURLimage(String url) {
		// Stays null on any exception, such as a malformed URL or a connect timeout, and also when
		// decodeStream cannot decode the bytes; callers treat null as a failed load.
		Bitmap bmp = null;
		try {

			if (debug) {
				DebugLog.log("jsample", " getURLimage ");
			}
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// Connect timeout of 6000 ms; exceeding it throws into the catch below, so the method
			// returns null.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			InputStream is = conn.getInputStream();
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			if (debug) {
				DebugLog.log("jsample", " Exception-getURLimage = "
						+ e.getMessage() + ", desc: "
						+ e.getLocalizedMessage() + ", other-details"
						+ e.toString());
			}
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Called whenever the activity is created.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (debug) {
			DebugLog.log("jsample", "ImageDetailsActivity onCreate ");
		}

		Intent intent = getIntent();
		imagePath = intent.getStringExtra(IMAGE_PATH_EXTRA);

		// Must come before setContentView; the platform rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.image_details);

		// These lookups depend on the image_details layout having been set just above.
		titleLayout = (RelativeLayout) findViewById(R.id.zoomView_title_layout);
		toolbarLayout = (RelativeLayout) findViewById(R.id.zoomView_toolbar_layout);
		titleText = (TextView) findViewById(R.id.zoomview_title);
		shareText = (TextView) findViewById(R.id.zoomview_share);
		saveText = (TextView) findViewById(R.id.zoomview_save);
		backButton = (ImageButton) findViewById(R.id.zoomview_back);
		splashLayout = (RelativeLayout) findViewById(R.id.zoomView_splash_layout);
		loadingImage = (ImageButton) findViewById(R.id.zoomview_loading_image);
		loadFailedLayout = (RelativeLayout) findViewById(R.id.zoomView_load_failed_layout);
		failedAgainText = (TextView) findViewById(R.id.zoomview_failed_again_text);

		updateNightMode();

		// The splash and bar state are set up before loadImage so that the handler's later
		// messages find initialised views.
		startLoadingAnimation();

		toggleToolbar();

		loadImage();

		// register listeners
		titleLayout.setOnTouchListener(new TitleTouchListener(this));
		// Both bar touch listeners return true, so the bars consume their own touches.
		toolbarLayout.setOnTouchListener(new ToolbarTouchListener(this));
		shareText.setOnClickListener(new ShareClickListener(this));
		saveText.setOnClickListener(new SaveClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		failedAgainText.setOnClickListener(new RetryClickListener(this));

	}
	
	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		// Recycling frees the bitmap's pixel memory; after this the bitmap must not be drawn,
		// shared or saved.
		super.onDestroy();
		if (null != bitmap) {
			bitmap.recycle();
		}
		if (debug) {
			DebugLog.log("jsample", "ImageDetailsActivity onDestroy ");
		}
	}

	/**
	 * 将Bitmap存到到目录去.
	 * 
	 * @param picName
	 *            图片名
	 * @param mBitmap
	 */
	public void saveMyBitmap(String picName, Bitmap mBitmap) {

		// Without a pictures directory the method shows a toast and returns before touching the
		// file system.
		String picturePath = AppConfig.getPicturesDir();
		if (picturePath == null) {
			Toast.makeText(this, "获取存储路径失败!", Toast.LENGTH_LONG).show();
			return;
		}

		if (debug) {
			DebugLog.log("jsample", "saveMyBitmap--picturePath = "
					+ picturePath);
		}
		picturePath = picturePath + "/";
		// For picName "cat" and directory dir, the file is dir/cat.png; the .png suffix matches
		// the PNG compression below.
		String realPicturePath = picturePath + picName + ".png";
		File file = new File(realPicturePath);

		String result = file.getPath();

		// mkdirs also returns false when the directory already exists, so a false result is only
		// logged and saving continues.
		if (false == (file.getParentFile().mkdirs())) {
			if (debug) {
				DebugLog.log("jsample", "saveMyBitmap--mkdirs failed");
			}
		}
		if (debug) {
			DebugLog.log("jsample", "saveMyBitmap--path  =" + file.getPath());
		}

		try {
			// A failure here is only logged; the FileOutputStream below creates or truncates the
			// file itself, and its failure is what ends the save.
			file.createNewFile();
		} catch (IOException e1) {
			if (debug) {
				DebugLog.log("jsample",
						"saveMyBitmap--cannot create path =" + file.getPath());
			}
			e1.printStackTrace();

		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);

		} catch (FileNotFoundException e) {
			if (debug) {
				DebugLog.log("jsample",
						"saveMyBitmap--FileNotFoundException =" + e.toString());
			}
			e.printStackTrace();
			return;
		}

		// Quality is ignored for PNG; a failed write shows the failure toast.
		boolean saved = mBitmap.compress(Bitmap.CompressFormat.PNG, compressQuality, fOut);

		// A flush or close failure sets saved to false, turning the success toast into the failure
		// toast.
		try {
			fOut.flush();
		} catch (IOException e) {
			saved = false;
			if (debug) {
				DebugLog.log("jsample",
						"saveMyBitmap--flush IOException =" + e.toString());
			}
			e.printStackTrace();
		}

		try {
			fOut.close();
		} catch (IOException e) {
			saved = false;
			if (debug) {
				DebugLog.log("jsample",
						"saveMyBitmap--close IOException =" + e.toString());
			}
			e.printStackTrace();
		}
		// result holds the file's full path, shown to the user when the save succeeded.
		Toast.makeText(this, saved ? "已存储到：" + result : "存储图片失败!", Toast.LENGTH_LONG).show();

		// Runs after any attempt that gets this far, whether or not the write succeeded.
		toggleToolbar();
	}

	

}
