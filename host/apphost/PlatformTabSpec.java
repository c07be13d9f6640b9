package apphost;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Android's own TabSpec, for PlatformTabHost. */
@Implements(TabHost.TabSpec.class)
public class PlatformTabSpec {
}
