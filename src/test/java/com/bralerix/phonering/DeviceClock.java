/*
 * Replaces SystemClock.sleep under Robolectric with a real Thread.sleep, so code that sleeps
 * between steps waits in wall time as on a device.
 */
package com.bralerix.phonering;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The device's clock, for the start and the tests: SystemClock.sleep waits for real, as on a
 * device, instead of moving Robolectric's looper clock (a thread that sleeps in a loop would
 * otherwise race the clock and flood the main looper). Registered in robolectric.properties.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class DeviceClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the sleeping thread's caller can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}
