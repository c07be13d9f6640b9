/*
 * Binds a list of DownloadTask objects to list rows in reverse order, so the last task in the list
 * is shown first. Each row shows the task's icon, name, size, speed or status text, and progress,
 * styled for day or night mode. Check state is stored on each task rather than in the views:
 * ItemCheckedListener writes it back, and hasCheckedItems or uncheckAll read or reset it. Click
 * listeners reverse positions the same way.
 */
package com.tencent.lightapp.Tencent.download;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.config.AppConfig;

import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
	private Context context = null;

	/**
	 * The activity and ItemCheckedListener reach this same list, through getItems or directly, so
	 * removing an item here changes what every caller sees.
	 */
	List items = null;
	private boolean editMode = false;
	/**
	 * Changes only after a full round of rows has been restyled; see the counter below.
	 */
	private boolean lastNightMode = false;// night mode the item views were last themed for
	/**
	 * Counts the rows restyled since the night-mode setting last differed from lastNightMode.
	 */
	private int themeChangeCount = 0;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((DownloadTask) items.get(position)).getId();
	}

	/**
	 * Reassigned in getView for the row being bound; applyTheme reads them, so they refer to a
	 * valid row only during a getView call.
	 */
	TextView titleView = null;
	TextView sizeView = null;
	ProgressBar progressBar = null;
	TextView speedView = null;
	ImageView iconView = null;
	LinearLayout itemBackground = null;
	CheckBox checkBox = null;

	public DownloadListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	private void setFileIcon(String fileName, ImageView iconView) {

		// The icon is chosen from the file name alone, through FileIconMapper.
		iconView.setImageResource(FileIconMapper.getIcon(fileName).resId);
	
	}
	
	/**
	 * Restyles only the row whose views were just looked up in getView; the icon background is
	 * dimmed or restored only if the icon has a background.
	 */
	private void applyTheme(boolean isNightMode) {
		if (isNightMode) {
			itemBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_click_selector_night));
			titleView.setTextColor(context.getResources().getColor(R.color.download_list_title_text_night_color));
			sizeView.setTextColor(context.getResources().getColor(R.color.download_list_size_night_color));
			speedView.setTextColor(context.getResources().getColor(R.color.download_list_size_night_color));
				if(iconView.getBackground() != null)
				{
					iconView.getBackground().setAlpha(AppConfig.dimAlpha);
				}
			progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.color_progressbar_night));
			checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.checkbox_selector_night));
		} else {

			itemBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_click_selector_day));
			titleView.setTextColor(context.getResources().getColor(R.color.notify_text_black));
			sizeView.setTextColor(context.getResources().getColor(R.color.download_list_size_day_color));
			speedView.setTextColor(context.getResources().getColor(R.color.download_list_size_day_color));
				if(iconView.getBackground() != null)
				{
					iconView.getBackground().setAlpha(AppConfig.maxAlpha);
				}
			progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.color_progressbar_day));
			checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.checkbox_selector_day));
		}
	}
	
	public List getItems() {
		return items;
	}

	/**
	 * Takes a data index, not a list position; callers reverse the position first.
	 */
	public void toggleItemChecked(int position) {
			((DownloadTask) items.get(position)).setChecked(!((DownloadTask) items.get(position)).isChecked());
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void removeItem(int index) {

		// An out-of-range index is ignored instead of throwing.
		if (index >= 0 && index < items.size()) {
			items.remove(index);
		}
	}

	/**
	 * Stops at the first checked task; an empty list gives false.
	 */
	public boolean hasCheckedItems() {
		boolean hasChecked = false;
		for (int i = 0; i < items.size(); i++) {
			if (((DownloadTask) items.get(i)).isChecked()) {
				hasChecked = true;
				break;
			}
		
		}
		return hasChecked;
	}
	
	public void uncheckAll(){
		for (int i = 0; i < items.size(); i++) {
			((DownloadTask) items.get(i)).setChecked(false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reverses the order: with 5 tasks, list position 0 maps to index 4 and position 4 maps to
		// index 0.
		int index = getCount() - 1 - position;

		// If the index is out of range, the recycled view is returned unchanged and may be null.
		if (index >= 0 && index < getCount()) {
			View view = null;
			// A recycled row is reused as it is, so every field below must be set again for the
			// new task.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.download_listview, null);
			} else {
				view = convertView;
			}

			titleView = (TextView) view.findViewById(R.id.fileName);
			sizeView = (TextView) view.findViewById(R.id.fileSize);
			progressBar = (ProgressBar) view.findViewById(R.id.filepro);
			speedView = (TextView) view.findViewById(R.id.downspeed);
			iconView = (ImageView) view.findViewById(R.id.imageView_icon);
			itemBackground = (LinearLayout)view.findViewById(R.id.listview_bg);
			checkBox = (CheckBox)view.findViewById(R.id.checkBox);
			
			// The instance call comes before the static night-mode query and keeps that order.
			AppConfig.getInstance(context.getApplicationContext());
			boolean isNightMode = AppConfig.isNightMode();

			// After a mode switch, each bound row is restyled and counted. With 3 tasks, the first
			// 3 binds restyle their rows, and the third one records the new mode so later binds
			// skip the restyle.
			if (lastNightMode != isNightMode) {
				applyTheme(isNightMode);
				
				themeChangeCount++;
				if (themeChangeCount >= getCount()) {
					lastNightMode = isNightMode;
					themeChangeCount = 0;
				}
			}
			
			setFileIcon(((DownloadTask) items.get(index)).getFileName(), iconView);

			// The check box is visible only in edit mode, but its state is bound in every mode.
			if (editMode) {
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
			}		
			
			// The new listener is installed before setChecked, so the update goes to this row's
			// task and not to the task a recycled row's old listener held; setChecked then writes
			// the same value back.
			checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this, index));
			checkBox.setChecked(((DownloadTask) items.get(index)).isChecked());

			// Sizes are kept in KB, so one division by 1024 gives MB.
			double receivedSize = ((DownloadTask) items.get(index))
					.getReceivedSize() * 1.0 / 1024.0;

			double totalSize = ((DownloadTask) items.get(index)).getTotalSize()
					* 1.0 / 1024.0;

			String fileName = ((DownloadTask) items.get(index)).getFileName();

			titleView.setText(fileName);
			// Sizes are truncated, not rounded, to two decimals: 2.345678 gives 234.5678, then
			// 234, then 2.34.
			receivedSize = ((int) (receivedSize * 100)) * 1.0 / 100;
			totalSize = ((int) (totalSize * 100)) * 1.0 / 100;

			String fileSize = "";
			// While received is below total the text reads, for example, 1.5MB/3.0MB; a zero total
			// shows nothing; otherwise only the total shows.
			if (receivedSize < totalSize) {
				fileSize = receivedSize + "MB/" + totalSize + "MB";
			} else if (totalSize == 0) {
				fileSize = "";
			} else {
				fileSize = totalSize + "MB";
			}
			sizeView.setText(fileSize);

			String speed = ((DownloadTask) items.get(index))
					.getDownloadSpeed() + "KB/S";

			// States 3, 5 and 4 show the paused, failed and succeeded text; any other state shows
			// the current speed followed by KB/S.
			if (3 == ((DownloadTask) items
					.get(index)).getState())
			{
				speedView.setText(R.string.download_paused);
			} else if (5 == ((DownloadTask) items
					.get(index)).getState())// failed
			{
				speedView.setText(R.string.download_failed);
			} else if (4 == ((DownloadTask) items
					.get(index)).getState())// success
			{
				speedView.setText(R.string.download_succeed);
			} else {
				speedView.setText(speed);
			}

			// The percentage is received over total times 100, truncated: 512 of 2048 gives 25.
			progressBar
					.setProgress((int) ((((DownloadTask) items.get(index))
							.getReceivedSize()
							* 1.0 / ((DownloadTask) items
							.get(index)).getTotalSize()) * 100));

			// Finished and failed rows, states 4 and 5, hide the bar.
			if (4 == ((DownloadTask) items.get(index))
					.getState() || 5 == ((DownloadTask) items
					.get(index)).getState()) {
				
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				// On Honeycomb and later, the bar's drawable is chosen again on every bind from
				// the paused state and night mode, which overrides the one applyTheme set.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					if (3 == ((DownloadTask) items
							.get(index)).getState()) {
						if (isNightMode)// night mode progress bar
						{
							progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.color_progressbar_paused_night));
						} else {

							progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.color_progressbar_paused_day));
						}
					} else {
						if (isNightMode)// night mode progress bar
						{
							progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.color_progressbar_night));
						} else {

							progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.color_progressbar_day));
						}
					}
				}
			}

			return view;
		}

		return convertView;
	}

}
