/*
 * Remembers a start coordinate and reports movement once the current one is more than 10 away.
 */
package com.tencent.lightapp.Tencent.set;

class DragTracker {

	private int origin;
	private int current;

	public void reset(int x) {
		origin = x;
		current = x;
	}

	public boolean isMoved() {
		return Math.abs(current - origin) > 10;
	}

	public void setCurrent(int cur) {
		current = cur;
	}
}
