/*
 * Robolectric tests open the settings screen from the main single-page screen, click its list
 * rows, and check what gets saved and what gets recoloured. The settings changes must reach the
 * main screen only when it resumes: the first test pauses the main screen, changes the font and
 * night mode, and checks the page's text zoom, night mask and toolbar colour before and after
 * resume. The second test walks the about, recommend, visiting-card and web-page rows. The @After
 * hook resets the static night-mode flag so one test's night setting cannot leak into the next.
 */
package com.tencent.lightapp.Tencent.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.lightapp.Tencent.R;
import com.tencent.lightapp.Tencent.activity.AppStart;
import com.tencent.lightapp.Tencent.activity.BaseActivity;
import com.tencent.lightapp.Tencent.config.AppConfig;
import com.tencent.lightapp.Tencent.dialog.ShareDialog;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    /**
     * Night mode is held in static AppConfig state that outlives each activity, so it is switched
     * back off after every test.
     */
    @After
    public void dayMode() {
        AppConfig.setNightMode(false);
    }

    /**
     * showSetDialog asks for the settings screen, and AppStart.startNext builds the activity that
     * was started next; the cast fails the test if that is not a SetActivity.
     */
    private static SetActivity open(BaseActivity screen) throws Exception {
        screen.showSetDialog();
        return (SetActivity) AppStart.startNext();
    }

    /**
     * A null view makes performItemClick call the list's item click listener for the position
     * directly; the idle afterwards lets any work posted by the click run before the caller
     * asserts.
     */
    private static void click(SetActivity settings, int list, int position) {
        ((ListView) settings.findViewById(list)).performItemClick(null, position, 0);
        AppStart.idle(10);
    }

    /**
     * Throws ClassCastException, failing the test, if the background is anything but a plain
     * colour drawable.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The single-page app's web view. */
    private static WebView pageOf(BaseActivity screen) {
        View view = screen.findViewById(R.id.webviewLayout_notab);
        // Follows first children down from the layout until it reaches the web view; every view on
        // that path before it must be a ViewGroup.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (WebView) view;
    }

    /** Whether the night mask is drawn over the page. */
    private static boolean masked(WebView view) {
        // A one-element array, so the anonymous canvas below can set the flag.
        boolean[] drawn = {false};
        // The 8x8 canvas records any drawPaint call instead of painting, so a full-canvas paint
        // during the page's draw is what counts as the mask being drawn.
        view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPaint(Paint paint) {
                drawn[0] = true;
            }
        });
        return drawn[0];
    }

    @Test
    public void fontSizeAndNightModeAreSavedAndAppliedOnResume() throws Exception {
        ActivityController<BaseActivity> app = AppStart.start(null);
        BaseActivity screen = app.get();
        SetActivity settings = open(screen);
        // Pausing the main screen first means the later app.resume() is the step that must apply
        // the new settings.
        app.pause();
        // Row 0 of the upper list opens the font choices, and position 3 there is the size
        // asserted below as the saved string and as a text zoom of 200.
        click(settings, R.id.primary_above, 0);
        click(settings, R.id.font_details, 3);
        ListView main = (ListView) settings.findViewById(R.id.primary_above);
        // getView with a null convertView builds a fresh row for position 1, and the switch tested
        // is the one inside that row.
        View nightSwitch = main.getAdapter().getView(1, null, main).findViewById(R.id.wiperswitch);
        long now = SystemClock.uptimeMillis();
        // a touch that a scrolling parent takes over (cancels) leaves the switch off
        nightSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        nightSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // A full down/up pair on the same spot is a tap, which turns night mode on.
        nightSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        nightSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        AppStart.idle(10);
        // Both settings are saved as strings in the CONFIGURATION_NAME preferences, so night mode
        // reads back as "true" rather than as a boolean.
        assertEquals("超大号", settings.getSharedPreferences(SetActivity.CONFIGURATION_NAME, 0).getString(SetActivity.FONTSIZE, ""));
        assertEquals("true", settings.getSharedPreferences(SetActivity.CONFIGURATION_NAME, 0).getString(SetActivity.NIGHTMODE, ""));
        int night = settings.getResources().getColor(R.color.title_night_bg_color);
        assertEquals(night, background(settings.findViewById(R.id.set_textView_title)));

        // The page stays unmasked while the main screen is paused.
        assertFalse(masked(pageOf(screen)));
        settings.finish();
        app.resume();
        // The app's web view holds a platform android.webkit.WebView as its first child, and that
        // child's text zoom shows the chosen font size.
        assertEquals(200, ((android.webkit.WebView) pageOf(screen).getChildAt(0)).getSettings().getTextZoom());
        assertTrue(masked(pageOf(screen)));
        assertEquals(night, background(screen.findViewById(R.id.toolbar_notab)));
    }

    @Test
    public void aboutRecommendQrCardAndFeedback() throws Exception {
        SetActivity settings = open(AppStart.launch(null));
        // Row 0 of the lower list shows the about layout; in the about list, row 1 opens the share
        // dialog and row 2 shows the visiting card.
        click(settings, R.id.primary_down, 0);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.about_layout).getVisibility());
        click(settings, R.id.about_listview, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();
        click(settings, R.id.about_listview, 2);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.visitingcard_layout).getVisibility());
        assertEquals("轻应用", ((TextView) settings.findViewById(R.id.visitingcard_title)).getText().toString());

        // Two back presses step out of the visiting card and the about layout before row 1 of the
        // lower list is clicked.
        settings.onBackPressed();
        settings.onBackPressed();
        click(settings, R.id.primary_down, 1);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_webviewParent).getVisibility());
        // The web page row loads the configured wap URL with an ad tag appended.
        assertEquals(AppConfig.getWapUrl() + "&adtag=Tencent.1",
                shadowOf((android.webkit.WebView) settings.webView.getChildAt(0)).getLastLoadedUrl());
    }
}
