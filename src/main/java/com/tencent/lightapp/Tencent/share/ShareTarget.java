package com.tencent.lightapp.Tencent.share;

/**
 * One share destination: share() gives it the params and a share method sends them.
 */
public interface ShareTarget {
	String getPageShareDescription();

	void share(ShareParams shareParams);

	void sharePage();

	void shareApp();

	void shareImage();

	void shareText();

}
