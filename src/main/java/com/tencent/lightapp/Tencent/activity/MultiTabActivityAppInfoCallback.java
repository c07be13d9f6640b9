/*
 * Receives the result of a remote app-info request and turns its control items into tabs. With no
 * local tabs, a result fills the tab arrays, the default index and the database, then sets
 * tabsLoaded so MultiTabActivityTimerTask can start UI setup; a failure, null result, null list or
 * empty list instead sends the failed-tab-info dialog message. With local tabs present, a result
 * only replaces the stored tab rows in the database.
 */
package com.tencent.lightapp.Tencent.activity;

import LIGHTAPP.MTT.LightAppControlItem;
import LIGHTAPP.MTT.LightAppData;

import com.tencent.lightapp.Tencent.logging.DebugLog;
import com.tencent.wup_sdk.IAppInfoFetchCallback;

import java.util.ArrayList;

class MultiTabActivityAppInfoCallback implements IAppInfoFetchCallback {
	final MultiTabActivity activity;

	MultiTabActivityAppInfoCallback(MultiTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		if (DebugLog.enabled) {
			DebugLog.log("MultiTabActivity",
					"--AppInfoFetchCallback-onFailure()--");
		}
		// With local tabs present, a failed fetch leaves everything as it is.
		if (activity.noLocalTabs) {
			activity.handler
					.sendEmptyMessage(BaseActivity.MSG_SHOW_FAILED_TABINFO_DIALOG);
		}
	}

	@Override
	public void onSuccess(LightAppData appInfo) {
		if (DebugLog.enabled) {
			DebugLog.log("MultiTabActivity",
					"--AppInfoFetchCallback-onSuccess()--");
		}
		if (appInfo != null) {
			ArrayList<LightAppControlItem> items = appInfo.stControl.vItem;
			if (activity.noLocalTabs) {
				if (items != null) {
					activity.tabCount = items.size();
					// An empty list counts as failure: the dialog message is sent and the method
					// returns before any array is sized to zero.
					if (activity.tabCount == 0) {
						activity.handler
								.sendEmptyMessage(BaseActivity.MSG_SHOW_FAILED_TABINFO_DIALOG);
						return;
					}
					// Example: three items give three-slot url, title and pending-url arrays;
					// pendingUrls is only sized here, not filled.
					activity.tabUrls = new String[activity.tabCount];
					activity.tabTitles = new String[activity.tabCount];
					activity.pendingUrls = new String[activity.tabCount];
					for (int i = 0; i < items.size(); i++) {
						LightAppControlItem item = items.get(i);
						activity.tabUrls[i] = item.sUrl;
						activity.tabTitles[i] = item.sName;
						// If several items are flagged default, the last one wins; if none is,
						// defaultTabIndex keeps its earlier value.
						if (item.bIsDefault) {
							activity.defaultTabIndex = i;
						}
						activity.mDownloadDatabase.insertTab(item.sUrl, item.sName,
								item.bIsDefault);
					}
					// tabsLoaded is set last, after arrays and database are filled, because the
					// timer task polls it to post MSG_DELAY_INIT_UI.
					activity.tabsLoaded = true;
				} else {
					activity.handler
							.sendEmptyMessage(BaseActivity.MSG_SHOW_FAILED_TABINFO_DIALOG);
				}
			} else {
				// Stored tabs are deleted before reinserting, so the table ends up matching the
				// server list; a null list leaves it empty.
				activity.mDownloadDatabase.deleteTabs();
				if (items != null) {
					for (int i = 0; i < items.size(); i++) {
						LightAppControlItem item = items.get(i);
						activity.mDownloadDatabase.insertTab(item.sUrl, item.sName,
								item.bIsDefault);
					}
				}
			}
		} else if (activity.noLocalTabs) {
			activity.handler.sendEmptyMessage(BaseActivity.MSG_SHOW_FAILED_TABINFO_DIALOG);
		}
	}
}
