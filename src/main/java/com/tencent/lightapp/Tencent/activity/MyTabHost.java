/*
 * A TabHost that passes window focus changes to the superclass only while a current tab view
 * exists; otherwise it drops them.
 */
package com.tencent.lightapp.Tencent.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class MyTabHost extends TabHost {
    
    public MyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        if (getCurrentView() != null)
            super.dispatchWindowFocusChanged(hasFocus);
    }

}
