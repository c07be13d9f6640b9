/*
 * Shows a centred list of share targets above a separate dimmed backdrop window. The constructor
 * inflates the layout in setupWindow, then initViews colours it for day or night and attaches a
 * ShareItemAdapter over items. The adapter and its click listeners read this dialog's package
 * fields: resources, nightMode, icon size and shareInfo. show and dismiss drive the backdrop and
 * the list together. setShareInfo must supply the share data before a row is clicked, because the
 * click path reads shareInfo.
 */
package com.tencent.lightapp.Tencent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.share.ShareConfig;
import com.tencent.lightapp.Tencent.share.ShareParams;

import java.util.ArrayList;

public class ShareDialog extends Dialog {
    /**
     * The constructor replaces this list with the caller's list, which the adapter then shares by
     * reference.
     */
    public ArrayList items = new ArrayList();

    public Resources resources = null;

    protected ShareItemAdapter itemAdapter = null;
    protected ListView listView = null;
    private Button cancelButton = null;
    protected DimmedDialog dimmedDialog = null;

    private Context context = null;
    boolean nightMode = false;
    /**
     * Filled in by ShareItemAdapter.getView from the first item's icon, and used to size icons in
     * recycled rows; both stay 0 until that row is drawn.
     */
    int iconWidth = 0;
    int iconHeight = 0;

    /**
     * Read and changed by ShareItemClickListener when a row is tapped.
     */
    ShareParams shareInfo = null;


    public ShareDialog(Context context, ArrayList items) {
        super(context, R.style.DialogBase);
        this.context = context;
        this.items = items;

        // Night mode follows ShareConfig.isNightMode(), so night colours appear exactly when
        // that flag is true.
        nightMode = ShareConfig.isNightMode();
        resources = context.getResources();

        // setupWindow must run first because it inflates the layout; before that, initViews'
        // findViewById calls would find no views.
        setupWindow();
        initViews();
    }

    private void initViews() {
        LinearLayout parent = (LinearLayout) this.findViewById(R.id.sharebox_bg);
        parent.setPadding(0, 0, 0, 0);
        parent
                .setBackgroundDrawable(resources.getDrawable(nightMode ? R.color.dialog_bg_night_color
                        : R.color.dialog_bg_day_color));

        itemAdapter = new ShareItemAdapter(this, items);
        listView = (ListView) this.findViewById(R.id.sharebox_listView);
        listView.setAdapter(itemAdapter);
        listView.setDivider(resources.getDrawable(nightMode ? R.color.menu_divider_line_night_color
                : R.color.menu_divider_line_day_color));
        listView.setDividerHeight(resources.getDimensionPixelSize(R.dimen.divider_line_height));
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        LinearLayout titleLayout = (LinearLayout) this.findViewById(R.id.sharebox_title_layout);
        TextView titleText = (TextView) this.findViewById(R.id.sharebox_title);
        titleLayout
                .setBackgroundColor(nightMode ? context.getResources().getColor(
                        R.color.dialog_bg_night_color) : context.getResources().getColor(
                        R.color.splash_bg_color));
        titleText
                .setTextColor(nightMode ? context.getResources().getColor(
                        R.color.dialog_title_night_txtcolor) : context.getResources().getColor(
                        R.color.dialog_title_day_txtcolor));

        cancelButton = (Button) this.findViewById(R.id.sharebox_cancel);
        cancelButton
                .setTextColor(nightMode ? context.getResources().getColor(
                        R.color.dialog_cancle_night_btncolor) : context.getResources().getColor(
                        R.color.dialog_cancle_day_btncolor));
        cancelButton
                .setBackgroundDrawable(nightMode ? context.getResources().getDrawable(
                        R.drawable.button_delete_dialog_style_night) : context.getResources()
                        .getDrawable(R.drawable.button_delete_dialog_style_day));
        cancelButton.setOnClickListener(new ShareDialogCancelListener(this));

        // The backdrop is created here but only shown or hidden through this dialog's show and
        // dismiss.
        dimmedDialog = new DimmedDialog();
    }


    protected void setupWindow() {
        // Android only accepts a window feature request before content is set, so this call has to
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sharebox_dialog);

        setCanceledOnTouchOutside(true);


        Window win = getWindow();
        win.setBackgroundDrawableResource(R.color.title_day_bg_color);

        // The system dim is cleared because DimmedDialog provides the darkening instead.
        win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        win.setGravity(Gravity.CENTER);

        DisplayMetrics dm = new DisplayMetrics();
        win.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 85% of the screen and truncated to an int, for example 1080 px gives 918
        // px; the height wraps the content.
        win.setLayout(((int) (dm.widthPixels * 0.85)), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setShareInfo(ShareParams shareInfo) {
        // A null argument is ignored, so an earlier shareInfo stays in place.
        if (null != shareInfo) {
            this.shareInfo = shareInfo;
        }
    }

    @Override
    public void dismiss() {
        // Both windows close together, so the backdrop never outlives the list.
        dimmedDialog.dismiss();
        super.dismiss();
    }

    @Override
    public void show() {
        // The backdrop is shown first so that the share dialog, shown after it, lies on top.
        dimmedDialog.show();
        super.show();
    }
}
