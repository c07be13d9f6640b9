/*
 * A content-less dialog whose window is a half-transparent black sheet (alpha 127 of 255), laid
 * out with no screen limits and without the system dim, so it can sit behind another dialog as its
 * backdrop.
 */
package com.tencent.lightapp.Tencent.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.share.ShareManager;

public class DimmedDialog  extends Dialog{

    public DimmedDialog() {
        super(ShareManager.getContext(), R.style.FloatDlgStyle);

        Window window = getWindow();

        // The window may extend past the screen decorations, so the black sheet can cover the
        // status bar area too.
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(127);
        window.setBackgroundDrawable(cd);
    }
}
