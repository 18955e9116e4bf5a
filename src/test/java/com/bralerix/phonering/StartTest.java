/*
 * Checks the splash screen on Robolectric's paused main looper, where time moves only when the
 * test idles it. Without the stored agreement flag, the screen waits about two seconds, opens the
 * main screen and shows no ad. Pressing back during that wait leaves nothing started once the
 * activity is destroyed. With the flag set, the screen shows the stub splash ad and moves on to
 * the main screen when the ad's timer ends.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.bralerix.phonering.activity.SplashActivity;
import com.bralerix.phonering.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J1: the splash screen before and after the agreement. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void beforeAgreementOpensMainAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms, then 200 ms more, puts the clock at 2100 ms, so the two-second launch is
        // checked from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Host.nextStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(0, splash.mSplashContainer.getChildCount());
    }

    @Test
    public void backDuringTheWaitOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds is past the two-second launch, so a pending launch that survived back and
        // destroy would show up here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void afterAgreementShowsSplashAdThenMain() {
        // Stores the agreement flag that the splash screen reads, which sends it down the ad path.
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "ring_data", "firstRule", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FrameLayout container = splash.findViewById(R.id.splash_container);
        Host.waitFor(() -> container.getChildCount() > 0);
        assertFalse(splash.isFinishing());
        // The stub splash ad reports time-over 3000 ms after its view is attached, so ten seconds
        // is well past that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Host.nextStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
