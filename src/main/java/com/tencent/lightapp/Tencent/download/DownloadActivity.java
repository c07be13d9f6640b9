/*
 * Builds the list from a copy of the manager's task values and wires each button and list gesture
 * to a listener object. A Timer runs RefreshTimerTask at once and then every 1000 ms.
 * refreshHandler is handed to DownloadManager's static field on each resume and withdrawn on
 * destroy. Edit mode swaps the back and clear buttons for delete and cancel-selection.
 * removeSelected tears each chosen task down in the manager queue, the database row, the task map
 * and the list, in that order.
 */
package com.tencent.lightapp.Tencent.download;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.tencent.lightapp.Tencent.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The download manager screen: the tasks of DownloadManager (shown newest first), refreshed every
 * second; a long press enters edit mode to delete tasks.
 */
public class DownloadActivity extends Activity {

	DownloadListAdapter adapter = null;
	boolean clearAll = false;
	Handler refreshHandler = null;
	DownloadManager manager = null;
	private ActionDialog actionDialog = null;
	private boolean editMode = false;
	private Timer timer = null;
	private View backButton, clearButton, deleteButton, cancelSelectButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_activity);
		manager = DownloadManager.getInstance();
		// the same task objects as the manager's, so the list shows the listener's progress
		List items = new ArrayList(manager.getTaskMap().values());
		adapter = new DownloadListAdapter(this, items);
		ListView list = (ListView) findViewById(R.id.download_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ItemClickListener(this));
		list.setOnItemLongClickListener(new ItemLongClickListener(this));
		backButton = findViewById(R.id.download_back);
		clearButton = findViewById(R.id.download_clear);
		deleteButton = findViewById(R.id.download_delete);
		cancelSelectButton = findViewById(R.id.download_cancel_select);
		backButton.setOnClickListener(new BackOrExitListener(this));
		clearButton.setOnClickListener(new ClearButtonListener(this));
		deleteButton.setOnClickListener(new DeleteButtonListener(this));
		cancelSelectButton.setOnClickListener(new CancelSelectionListener(this));
		setEditMode(false);
		refreshHandler = new RefreshHandler(this);
		timer = new Timer();
		// Timer runs the task on its own background thread, not the UI thread; onDestroy cancels
		// it, otherwise it would keep firing after the screen is gone.
		timer.schedule(new RefreshTimerTask(this), 0, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reassigned on every resume so the manager's static handler points at this screen,
		// replacing whatever another instance set before.
		DownloadManager.refreshHandler = refreshHandler;
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		// Cleared only while it is still this screen's handler, so a newer instance that has
		// already taken over keeps its own.
		if (DownloadManager.refreshHandler == refreshHandler)
			DownloadManager.refreshHandler = null;
		if (actionDialog != null)
			actionDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The hardware back key takes exactly the same path as the on-screen back button.
		new BackOrExitListener(this).onClick(backButton);
	}

	/**
	 * Created lazily on first use and reused afterwards; onDestroy dismisses it if it was ever
	 * made.
	 */
	ActionDialog getActionDialog() {
		if (actionDialog == null)
			actionDialog = new ActionDialog(this, new DownloadActionListener(this));
		return actionDialog;
	}

	boolean isEditMode() {
		return editMode;
	}

	void setEditMode(boolean editMode) {
		this.editMode = editMode;
		adapter.setEditMode(editMode);
		// Leaving edit mode drops every check mark, so the next entry into edit mode starts with
		// nothing selected.
		if (!editMode)
			adapter.uncheckAll();
		deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		cancelSelectButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		clearButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
		backButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Removes all tasks or the checked ones, with their saved files unless keepFiles.
	 */
	void removeSelected(boolean keepFiles, boolean all) {
		List items = adapter.getItems();
		// Walks backwards so that removeItem(i) only shifts items already visited; walking
		// forwards would skip the item after each removal.
		for (int i = items.size() - 1; i >= 0; i--) {
			DownloadTask task = (DownloadTask) items.get(i);
			if (!all && !task.isChecked())
				continue;
			// The cancel is only queued on the work thread, while the row and map entry go at
			// once; the file is deleted last, unless keepFiles is set.
			manager.deleteDownloadTask(task.getUrl());
			DownloadManager.getDownloadDatabase().deleteDownloadFile(task.getUrl());
			manager.getTaskMap().remove(task.getUrl());
			if (!keepFiles)
				manager.deleteSavedFile(task.getSavePath());
			adapter.removeItem(i);
		}
		// Edit mode always ends here, even when nothing was checked or removed.
		setEditMode(false);
	}
}
