/*
 * Shows a short text tip as a non-focusable view added directly to the window manager near the
 * bottom of the screen, and removes it after a delay. The constructor stores the context first,
 * then builds the layout parameters and the coloured TextView, because both of those read
 * resources from it. show and hide only post messages 0 and 1 to a TipsHandler on the main looper,
 * which calls showView and removeView there. showView then schedules its own removal after
 * durationMs.
 */
package com.tencent.lightapp.Tencent.download;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.config.AppConfig;

public class NotificationBar
{

    /**
     * Set to null by removeView; after that, showView and setOnClickListener do nothing, so each
     * instance can be shown only until it is first removed.
     */
    private View contentView;
    private Context context;
    private android.view.WindowManager.LayoutParams layoutParams;
    /**
     * Delay in milliseconds before showView's automatic removal. The default of 3000 is always
     * replaced by the constructor argument.
     */
    private int durationMs;
    private Handler handler;

    public NotificationBar(String title, String message, int duration, Context activity)
    {
        contentView = null;
        context = null;
        layoutParams = null;
        durationMs = 3000;
        handler = new TipsHandler(this, Looper.getMainLooper());
        setContext(activity);
        initWindowParams();
        setDuration(duration);
        buildContentView(title, message);
    }

    /**
     * Title and message are joined into one string and coloured with two spans: the title colour
     * over [0, title length) and the message colour over the rest, using night-mode colours when
     * AppConfig says so. With title "Saved " and message "Open", the spans cover 0..6 and 6..10.
     * AppConfig.getInstance is called before the static isNightMode read.
     */
    private void buildContentView(String title, String message)
    {
        AppConfig.getInstance(context.getApplicationContext());
        boolean flag = AppConfig.isNightMode();
        TextView textview = new TextView(context);
        textview.setBackgroundColor(context.getResources().getColor(R.color.notify_bkg_gray));
        textview.setGravity(Gravity.CENTER);
        textview.setPadding(24, 12, 24, 12);
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder((new StringBuilder()).append(title).append(message).toString());
        int i;
        int j;
        if(title == null)
            i = 0;
        else
            i = title.length();
        if((new StringBuilder()).append(title).append(message).toString() == null)
            j = 0;
        else
            j = (new StringBuilder()).append(title).append(message).toString().length();
        if(flag)
        {
            spannablestringbuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.night_mode_normal_txtcorlor)), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(message != null && !"".equals(message))
                spannablestringbuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.download_delete_dialog_text_blue_night)), i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else
        {
            spannablestringbuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.notify_text_white)), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(message != null && !"".equals(message))
                spannablestringbuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.notify_text_blue)), i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textview.setText(spannablestringbuilder);
        contentView = textview;
    }

    public void initWindowParams()
    {
        // The window wraps its content, uses the application type, and never takes focus, so key
        // input keeps going to the window beneath. It needs a context already set, as it reads a
        // dimension resource.
        layoutParams = new android.view.WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With BOTTOM gravity, y is an offset up from the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.x = 0;
        layoutParams.y = context.getResources().getDimensionPixelSize(R.dimen.push_tips_bar_margine_bottom);
    }

    /**
     * Only later showView calls see the new value, because the removal delay is read when showView
     * runs.
     */
    public void setDuration(int i)
    {
        durationMs = i;
    }

    public void setContext(Context context1)
    {
        context = context1;
    }

    /**
     * Takes effect only while the view exists, so call it after construction and before the tip is
     * removed.
     */
    public void setOnClickListener(android.view.View.OnClickListener onclicklistener)
    {
        if(contentView != null)
        {
            contentView.setClickable(true);
            contentView.setOnClickListener(onclicklistener);
        }
    }

    public void showView()
    {
        if(contentView != null)
        {
            try
            {
                if(context != null)
                {
                    WindowManager windowmanager = (WindowManager)context.getSystemService("window");
                    // An already attached view is removed first so it is never added twice.
                    if(contentView.getParent() != null)
                        windowmanager.removeView(contentView);
                    windowmanager.addView(contentView, layoutParams);
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            // The removal is scheduled even when adding failed or the context is null, so the view
            // is still dropped after the delay.
            handler.sendMessageDelayed(handler.obtainMessage(1), durationMs);
        }
    }

    /**
     * Detaches the view only when it is attached and a context exists. contentView is cleared in
     * either case, so later calls do nothing.
     */
    public void removeView()
    {
        if(contentView != null)
        {
            try
            {
                if(contentView.getParent() != null && context != null)
                {
                    WindowManager windowmanager = (WindowManager)context.getSystemService("window");
                    windowmanager.removeView(contentView);
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            contentView = null;
        }
    }

    /**
     * Posts message 0 so that showView runs on the main looper, whichever thread calls show.
     */
    public void show()
    {
        handler.sendMessage(handler.obtainMessage(0));
    }

    public void hide()
    {
        handler.sendMessage(handler.obtainMessage(1));
    }
}
