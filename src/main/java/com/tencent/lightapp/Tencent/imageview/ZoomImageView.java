/*
 * One Matrix maps the bitmap to the view. fit() sets a uniform scale, zoomTo() post-scales it
 * around the gesture focus, and a scroll post-translates it. Each of these ends in keepInView(),
 * which shifts the matrix so the image is centred or fills the view edge to edge, then redraws.
 * zoom records the scale relative to the fitted matrix, so the absolute scale is the fit scale
 * times zoom. Both detectors see every touch event.
 */
package com.tencent.lightapp.Tencent.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a bitmap fitted to the view. Pinch or double-tap zooms (1x to 4x the fitted size), a drag
 * pans, and a single tap, not part of a drag or zoom, is reported to the callback.
 */
public class ZoomImageView extends View {
	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private Bitmap bitmap;
	/** Zoom relative to the fitted size. */
	private float zoom = 1f;

	public ZoomImageView(Context context, AttributeSet attrs, final ZoomCallback callback) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						// getScaleFactor is relative to the previous scale event, so multiplying
						// it into zoom accumulates the pinch.
						zoomTo(zoom * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances are the previous position minus the current one, so they are
				// negated to move the image with the finger.
				matrix.postTranslate(-dx, -dy);
				keepInView();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles: a zoomed image returns to 1x, and a 1x image goes to 2x,
				// both around the tap point.
				zoomTo(zoom > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				callback.onZoomClick();
				return true;
			}
		});
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Any size change, such as a rotation, resets the zoom and refits the image.
		fit();
	}

	private void fit() {
		zoom = 1f;
		matrix.reset();
		// Skipped when there is no bitmap or the view is not laid out yet; onSizeChanged refits
		// once a size exists.
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			// Example: a 1000x500 bitmap in a 500x500 view gives min(0.5, 1) = 0.5, so the image
			// is 500x250; keepInView then moves it down 125 to centre it.
			float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			matrix.setScale(s, s);
			keepInView();
		}
		invalidate();
	}

	private void zoomTo(float target, float x, float y) {
		// Clamped to 1..4; for example zoom 1.5 with a factor of 4 asks for 6 and gets 4.
		target = Math.max(1f, Math.min(MAX_ZOOM, target));
		// The ratio moves the matrix from the current zoom to the target without rebuilding it
		// from the fit scale.
		matrix.postScale(target / zoom, target / zoom, x, y);
		zoom = target;
		keepInView();
	}

	/** Centres the image along an axis where it is smaller than the view, else leaves no gap. */
	private void keepInView() {
		if (bitmap == null) {
			return;
		}
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(r);
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		invalidate();
	}

	private static float shift(float start, float end, float size) {
		if (end - start <= size) {
			// Centres the image. Example: start 0, end 250, size 500 gives (500 - 0 - 250) / 2 =
			// 125, so the image spans 125..375.
			return (size - start - end) / 2;
		}
		// The image is larger than the view: a gap before it is closed by moving it back, a gap
		// after it by moving it forward.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// All events are consumed, so the detectors keep receiving the moves and ups that follow a
		// down.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}
}
