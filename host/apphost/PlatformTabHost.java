package apphost;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Runs Android's own TabHost in place of Robolectric's simplified one, which keeps the TabWidget
 * empty (robolectric.properties names this shadow and PlatformTabSpec).
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {
}
