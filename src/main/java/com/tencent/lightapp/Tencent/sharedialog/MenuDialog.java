/*
 * Popup list menu on the right edge, above the toolbar or below the tab title depending on the
 * launch style. The constructor stores context and resources, then setUp styles the window,
 * inflates the layout, attaches a MenuItemAdapter and creates the backdrop. A row click reaches
 * onMenuItemClick through MenuItemClickListener, which then dismisses the menu, and dismiss tells
 * the activity's handler that the menu is hidden.
 */
package com.tencent.lightapp.Tencent.sharedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.activity.LaunchActivity;

import java.util.ArrayList;

/**
 * Shown together with a MenuBackdrop that dims the screen behind it; show() and dismiss()
 * keep the two in step.
 */
public class MenuDialog extends Dialog {
	public ArrayList		items		= new ArrayList();
	int						checkedIndex = -1;
	protected ListView		listView;
	protected MenuItemAdapter		adapter;
	protected MenuBackdrop	backgroundDialog;
	public Resources resources;
	boolean dismissed = false;
	boolean nightMode = false;
	Context context;
	

	public MenuDialog(Context context, ArrayList items, boolean nightMode) {
		super(context, R.style.DialogBase);
		// Context and resources are set before setUp, because it and the MenuBackdrop it creates
		// read them.
		this.context = context;
		resources = context.getResources();

		// Must come before setContentView in setUp; Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.items = items;
		this.nightMode = nightMode;
		setUp();
	}

	private void setUp() {
		applyWindowStyle();

		setContentView(R.layout.thrdcall_more);
		setCanceledOnTouchOutside(true);

		findViewById(R.id.list).setBackgroundColor(Color.WHITE);
		findViewById(R.id.more_bg).setPadding(0, 0, 0, 0);

		listView = (ListView) findViewById(R.id.list);
		adapter = new MenuItemAdapter(this, items);
		listView.setAdapter(adapter);
		// The day or night divider and height set at the end of setUp replace this divider and the
		// 1px height.
		listView.setDivider(new ColorDrawable(resources.getColor(R.color.theme_menu_devideline_color)));
		listView.setDividerHeight(1);

		backgroundDialog = new MenuBackdrop(this);
		
		if(LaunchActivity.LIGHTAPP_STYLE_NO_TAB == LaunchActivity.mLightAppStyle) {
			// One pixel less than the bar height, so the menu sits a pixel closer to the bar than
			// the backdrop; a 144px toolbar gives y = 143 from the bottom.
			setYOffset(resources.getDimensionPixelOffset(R.dimen.thrdcall_toolbar_min_height) -1);
			getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		}
		else if(LaunchActivity.LIGHTAPP_STYLE_MULTI_TAB == LaunchActivity.mLightAppStyle) {
			setYOffset(resources.getDimensionPixelOffset(R.dimen.thrdcall_tab_title_height) -1);
			getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		}
		
		if (nightMode) {
			listView.setDivider(resources.getDrawable(R.color.menu_divider_line_night_color));
		} else {
			listView.setDivider(resources.getDrawable(R.color.menu_divider_line_day_color));
		}
		listView.setDividerHeight(resources.getDimensionPixelSize(R.dimen.divider_line_height));
	}
	
	protected void applyWindowStyle() {
		final Window window = getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		
		window.setAttributes(window.getAttributes());
		// The height wraps the content, so it follows the number of items.
		window.setLayout(resources.getDimensionPixelOffset(R.dimen.menu_window_width), WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * The y offset counts from whichever edge the gravity names, bottom or top.
	 */
	public void setYOffset(int offset) {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.y = offset;
		window.setAttributes(wl);
	}


	// the view ids are the ids of the menu items
	protected void onMenuItemClick(View view) {
		switch (view.getId()) {
		// Ids 0, 1, 2, 5, 6, 7 and 8 call the matching activity action; other ids, or a context
		// that is not a BaseActivity, do nothing here.
		case 0:
			if (context instanceof BaseActivity) {
				((BaseActivity)context).refresh();
			}
			break;
		case 1:
			if (context instanceof BaseActivity) {
				((BaseActivity)context).share();
			}
			break;
		case 2:
			if (context instanceof BaseActivity) {
				((BaseActivity)context).showSetDialog();
			}
			break;
		case 5:
			if (context instanceof BaseActivity) {
				((BaseActivity)context).openDownloadManagerActivity();
			}
			break;
		case 6:
			if (context instanceof BaseActivity) {
				((BaseActivity)context).openByQBrowser();
			}
			break;
		case 7:
			if (context instanceof BaseActivity) {
				((BaseActivity)context).exit();
			}
				break;
		case 8:
			if (context instanceof BaseActivity) {
				((BaseActivity)context).openAppCenter();
			}
			break;
		}
	}
	
	@Override
	public void dismiss() {
		
		// Requires the context to be a BaseActivity; the handler gets MSG_MENU_HIDE before either
		// window closes.
		if (((BaseActivity)context).getHandler() != null) {
			((BaseActivity)context).getHandler().sendEmptyMessage(BaseActivity.MSG_MENU_HIDE);
		}
		
		backgroundDialog.dismiss();
		super.dismiss();
	}
	
	@Override
	public void show() {
		// The backdrop is shown first, so the menu window is added after it and stacks on top.
		backgroundDialog.show();
		super.show();	
	}
}
