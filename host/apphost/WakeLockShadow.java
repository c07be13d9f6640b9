package apphost;

import android.os.PowerManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Robolectric's wake lock with acquire() synchronized like release(), as Android's is: the push
 * service takes and drops its wake lock on two threads (robolectric.properties names this shadow).
 */
@Implements(PowerManager.WakeLock.class)
public class WakeLockShadow extends ShadowPowerManager.ShadowWakeLock {
    @Implementation
    @Override
    protected synchronized void acquire() {
        super.acquire();
    }
}
