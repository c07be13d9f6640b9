/*
 * Turns touches on the header into taps: a gesture whose points all stay within 10 pixels of its
 * down point on both axes calls the listener on up. dispatchTouchEvent never calls super and
 * always returns true, so child views never receive touches.
 */
package com.tencent.lightapp.Tencent.webviewwrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Reports a tap on the header through HeaderTapListener.onHeaderTap.
 */
public class HeaderLayout extends RelativeLayout {
	private boolean moved = false;
	private float downX, downY;
	private HeaderTapListener listener;

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(HeaderTapListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
		}
		float x = ev.getX();
		float y = ev.getY();
		// moved is cleared only on the next down, so one large step anywhere in the gesture
		// cancels the tap.
		if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
			moved = true;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (!moved && listener != null) {
				listener.onHeaderTap();
			}
		}
		return true;
	}
}
