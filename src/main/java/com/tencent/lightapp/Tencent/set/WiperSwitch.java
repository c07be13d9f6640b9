/*
 * Custom toggle drawn from three bitmaps: a track for off, a filled track for on, and a knob at
 * the left or right end. onTouch records the finger position in currentX and in a DragTracker. On
 * release, a drag sets the state by whether the finger ended right of the midpoint, a tap flips
 * it, and the SwitchListener is told. setChecked and setDimmed change state without calling the
 * listener.
 */
package com.tencent.lightapp.Tencent.set;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.lightapp.Tencent.R;

public class WiperSwitch extends View implements View.OnTouchListener {
	private Bitmap backgroundBitmap;
	private Bitmap frontBitmap;
	private Bitmap buttonBitmap;
	private SwitchListener listener;
	private float currentX,downX;
	private DragTracker dragTracker = new DragTracker();
	/**
	 * Paint alpha out of 255, so the normal state already draws the bitmaps partly transparent and
	 * dimming lowers it further.
	 */
	private static int normalAlpha = 100;
	private static int dimmedAlpha = 40;
	
	private boolean dimmed = false;

	/**
	 * Horizontal pixel inset added to both the track and the knob position.
	 */
	private final float BUTTON_MARGIN_BOUNDARY = 20;
	private boolean checked = false;
	
	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void drawSwitch(Canvas canvas){
		Matrix matrix = new Matrix();
		Paint dimPaint = new Paint();
		if (dimmed){
			dimPaint.setAlpha(dimmedAlpha);
		} else {
			dimPaint.setAlpha(normalAlpha);
		}
		// Centres the track and shifts it right by the margin; for example, a 200-wide view and a
		// 120-wide track give (200-120)/2+20 = 60.
		float offset = (getWidth() - backgroundBitmap.getWidth()) / 2 + BUTTON_MARGIN_BOUNDARY;
		float x = 0;
		matrix.postTranslate(offset, 0);
		if (checked) {
			canvas.drawBitmap(frontBitmap, matrix, dimPaint);
			// When on, the knob sits at the right end of the filled track: the track width minus
			// the knob width.
			x = frontBitmap.getWidth() - buttonBitmap.getWidth();
		} else {
			canvas.drawBitmap(backgroundBitmap, matrix, dimPaint);
		}
		x = x + (getWidth() - frontBitmap.getWidth()) / 2 + BUTTON_MARGIN_BOUNDARY;
		canvas.drawBitmap(buttonBitmap, x, 0, dimPaint);
	}

	private boolean isPastMiddle(int w) {
		boolean checked = true;
		// The threshold is the view's midpoint plus 20, so a release at x=120 in a 200-wide view
		// counts as on (120 >= 120).
		if (currentX >= 20 + getWidth()/2) {
			checked = true;
		}else{
			checked = false;
		}
		return checked;
	}

	public void init() {
		frontBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_switch_front_normal);
		backgroundBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.setting_switch_bkg_normal);
		buttonBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.setting_switch_btn_normal);
		setOnTouchListener(this);
	}

	public void setListener(SwitchListener listener){
		this.listener = listener;
	}
	
	public void setChecked(boolean checked){
		if (checked) {
			this.currentX = backgroundBitmap.getWidth();
		}
		else{
			this.currentX = 0;
		}
		this.checked = checked;
	}
	
	public void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSwitch(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			currentX = downX;
			dragTracker.reset((int)currentX);
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			dragTracker.setCurrent((int) currentX);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture taken over by a parent leaves the switch as it was.
			break;
		case MotionEvent.ACTION_UP:
			// A drag decides by position while a plain tap toggles.
			if(dragTracker.isMoved())
				checked = isPastMiddle((int) currentX);
			else
				checked = !checked;
			if(listener != null)
				listener.onSwitchChanged(this, checked);
			break;
		}
		invalidate();
		// Returning true consumes each touch, so the view keeps getting the move and up events of
		// the gesture.
		return true;
	}	
}
