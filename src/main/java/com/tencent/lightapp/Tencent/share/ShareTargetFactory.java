/*
 * Maps a share type number to a new ShareTarget instance on each call.
 */
package com.tencent.lightapp.Tencent.share;

import com.tencent.lightapp.Tencent.share.qq.QQShare;
import com.tencent.lightapp.Tencent.wxshare.SessionShare;
import com.tencent.lightapp.Tencent.wxshare.TimelineShare;

public class ShareTargetFactory {
	
	public static ShareTarget create(int type) {
		ShareTarget target = null;
		
		// Types 1 to 4 line up with the fixed dialog item ids; any type outside 1 to 5 returns
		// null.
		switch(type) {
		case 1:
			target = new SessionShare();
			break;
		case 2:
			target = new TimelineShare();
			break;
		case 3:
			target = new QQShare();
			break;
		case 4:
			target = new com.tencent.lightapp.Tencent.share.qq.QzoneShare();
			break;
		case 5:
			target = new com.tencent.lightapp.Tencent.share2.ShareAction();
			break;
		}
		
		return target;
	}

}
