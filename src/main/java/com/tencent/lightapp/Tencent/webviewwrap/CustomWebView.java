/*
 * WebView that paints a half-transparent black layer over its content in night mode, but only when
 * the X5 extension is absent. updateMaskAlpha turns the night-mode setting into the paint alpha
 * and a visibility flag, and dispatchDraw paints the layer after the content.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.smtt.sdk.WebView;

public class CustomWebView extends WebView {
	private Paint paint;
	private Context context;
	private boolean maskVisible = false;

	/*
	 * A wrapper of the WebView which has a overlap layer for the night model
	 */
	public CustomWebView(Context context) {
		super(context);

		this.context = context;
		this.initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(0xff000000);

		updateMaskAlpha();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			// A failure while drawing the content is printed, and the mask is still drawn over
			// whatever was drawn.
			e.printStackTrace();
		}

		if (this.getX5WebViewExtension() == null) {
			if (maskVisible) {
				canvas.save();
				Rect rect = getVisibleRect();
				if (rect != null) {
					canvas.clipRect(rect);
				}
				canvas.drawPaint(paint);
				canvas.restore();
			}
		}
	}

	/***
	 * 根据夜间模式或者日间模式更新遮罩的透明度
	 * 
	 */
	public void updateMaskAlpha() {
		AppConfig.getInstance(this.context.getApplicationContext());
		if (AppConfig.isNightMode()) {
			// Alpha 128 of 255 makes the black layer about half opaque. Outside night mode, the
			// flag keeps the layer from being drawn at all.
			if (paint.getAlpha() != 128) {
				paint.setAlpha(128);
			}
			maskVisible = true;
		} else {
			if (paint.getAlpha() != 255) {
				paint.setAlpha(255);
			}
			maskVisible = false;
		}
		this.invalidate();
	}

	protected Rect getVisibleRect() {
		Rect rect = new Rect();
		// Covers from x 0 to the right edge and from the view's top to its bottom, using the
		// view's own position values.
		rect.set(0, getTop(), getRight(), getBottom());
		return rect;
	}

}
