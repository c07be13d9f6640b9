package com.tencent.lightapp.Tencent.share;

/**
 * One share destination, driven by share() and reporting its outcome through the callbacks.
 */
public interface ShareTarget {
	String getTitle();

	void share(ShareParams shareParams);

	void onStart();

	void onSuccess();

	void onError();

	void onCancel();

}
