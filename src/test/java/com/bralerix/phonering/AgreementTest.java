/*
 * Checks the agreement dialog that MainActivity shows on a first launch. Both policy links must
 * start WebViewActivity with the right asset. Agreeing must store firstRule in ring_data and
 * assign a new ad object. Declining must finish every open screen and leave the flag unset, so the
 * dialog returns on the next launch.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.bralerix.phonering.activity.SplashActivity;
import com.bralerix.phonering.activity.WebViewActivity;
import com.bralerix.phonering.ad.ADManager;
import com.bralerix.phonering.util.PreferenceHelper;
import com.bralerix.phonering.widget.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J2: the agreement dialog on a first launch. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clears Robolectric's record of shown dialogs first, so Host.dialog sees only what this
     * launch shows; a null result means no agreement dialog appeared.
     */
    private AgreementDialog launch() {
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        return Host.dialog(AgreementDialog.class);
    }

    @Test
    public void pagesReachableAndAgreeStartsAdsOnce() {
        AgreementDialog dialog = launch();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = Host.nextStarted(WebViewActivity.class);
        assertEquals("file:///android_asset/ys.html", privacy.getStringExtra("url"));
        dialog.findViewById(R.id.tv_agreement).performClick();
        assertEquals("file:///android_asset/yh.html", Host.nextStarted(WebViewActivity.class).getStringExtra("url"));

        // Kept so the test can show that agreeing assigns a new mTTAdNative, not just that one
        // exists.
        Object before = ADManager.getInstance().mTTAdNative;
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceHelper.get(context, "ring_data", "firstRule", false));
        assertNotNull(ADManager.getInstance().mTTAdNative);
        assertNotSame(before, ADManager.getInstance().mTTAdNative);
        // Once firstRule is true, a fresh MainActivity must show no agreement dialog.
        assertNull(launch());
    }

    @Test
    public void declineClosesEveryScreenAndAsksAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Reset after the splash, so any dialog the splash showed is not the one found below.
        ShadowDialog.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgreementDialog dialog = Host.dialog(AgreementDialog.class);
        dialog.findViewById(R.id.tv_disagree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        // Declining must also close the splash screen, not only the activity that showed the
        // dialog.
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceHelper.get(context, "ring_data", "firstRule", false));
        assertNotNull(launch());
    }
}
