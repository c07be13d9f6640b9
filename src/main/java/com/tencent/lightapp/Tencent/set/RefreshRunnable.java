/*
 * SetActivity.onCreate posts this to show the update red dot once setup is done.
 */
package com.tencent.lightapp.Tencent.set;

class RefreshRunnable implements Runnable{
	final SetActivity activity;

	RefreshRunnable(SetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showRedDot();
	}
	
}
