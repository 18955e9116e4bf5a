package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for the start and the tests: media for the fake MediaPlayer (the device's
 * decoder) and opening the activities that the app starts. SiteStarter brings up the ring site.
 */
public final class Host {

    public static void start() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
    }

    /** Runs the main looper until cond holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent of the activity that the app started last, checked against the expected class. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and shows the activity that the app started last. */
    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    /** The last shown dialog of that type, or null. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        return null;
    }

    /** A first launch on which the user agrees to the dialog, so that ads start. */
    public static MainActivity agreed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog(com.bralerix.phonering.widget.AgreementDialog.class).findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps 观看视频 on the last shown ad prompt (dialog_ad1). */
    public static void watchAd() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View look = shown.get(i).findViewById(R.id.tv_look);
            if (look != null && shown.get(i).isShowing()) {
                look.performClick();
                return;
            }
        }
        throw new AssertionError("no ad prompt shown");
    }

    /** The play addresses that a list screen has resolved so far (its mPathList). */
    public static java.util.Vector<?> resolved(Object screen) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField("mPathList");
            field.setAccessible(true);
            return (java.util.Vector<?>) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
