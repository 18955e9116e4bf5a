/*
 * Shared helpers for the tests. They set the fake decoder's media length, drive the main looper
 * until a condition holds, open activities the app started, find shown dialogs and tap the ad
 * prompt, and read private fields by reflection. They also switch device state (network,
 * write-settings access) and provide a small media store provider. Media.rows is static and shared
 * across tests; mediaStore clears it and registers the provider, so it must run before userSong or
 * any ringtone setting that inserts rows.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.net.Uri;
import android.database.Cursor;
import android.content.ContentValues;
import android.content.ContentUris;
import android.content.ContentProvider;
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
        // Every data source reports 30,000 ms, which the play tests see as a total of 00:30 and a
        // seek bar maximum of 30,000.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
    }

    /**
     * Runs the main looper's due tasks one at a time until cond holds; fails after 20 s. Checking
     * after each task catches states that a later task ends, such as playing before completion.
     */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20_000;
        while (!cond.getAsBoolean()) {
            // Queued tasks run before the deadline is checked, so the timeout only fires once the
            // looper is idle and the condition is still false.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                continue;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            try {
                // The short real sleep lets background threads post their results to the main
                // looper before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent of the activity that the app started last, checked against the expected class. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be checked only once; a null intent fails the class comparison.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and shows the activity that the app started last. */
    public static <T extends Activity> T open(Class<T> type) {
        // The app's own intent is passed to the built activity, so its extras reach the screen.
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    /** The last shown dialog of that type, or null. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back, so a type shown several times yields its latest
        // instance.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        return null;
    }

    /** A first launch on which the user agrees to the dialog, so that ads start. */
    public static MainActivity agreed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fails with a NullPointerException if no AgreementDialog was shown; the idle lets the
        // work triggered by agreeing run.
        dialog(com.bralerix.phonering.widget.AgreementDialog.class).findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps 观看视频 on the last shown ad prompt (dialog_ad1). */
    public static void watchAd() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View look = shown.get(i).findViewById(R.id.tv_look);
            // Only a dialog that has tv_look and is still showing counts; an older, dismissed
            // prompt is passed over.
            if (look != null && shown.get(i).isShowing()) {
                look.performClick();
                return;
            }
        }
        throw new AssertionError("no ad prompt shown");
    }

    /** A private field of a screen that no view shows, such as its player or resolved addresses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object screen, String name) {
        try {
            // Looks only at fields declared on the object's own class, not inherited ones; a
            // missing name fails the test.
            java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The ring names that a list shows, in its order. */
    public static List<String> names(android.widget.ListView list) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Assumes each adapter item is a SongInfo; any other item type throws
            // ClassCastException.
            names.add(((com.bralerix.phonering.bean.SongInfo) list.getAdapter().getItem(i)).getRingName());
        }
        return names;
    }

    /** The play addresses that a list screen has resolved so far (its mPathList). */
    public static java.util.Vector<?> resolved(Object screen) {
        return field(screen, "mPathList");
    }

    /** The system's write-settings switch for this app (Settings.System.canWrite); off as on a fresh install. */
    public static void allowWriteSettings(boolean allowed) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        android.app.AppOpsManager ops = (android.app.AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE);
        // MODE_DEFAULT rather than MODE_IGNORED is used for off, which is the state the app op has
        // before the user grants it.
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                allowed ? android.app.AppOpsManager.MODE_ALLOWED : android.app.AppOpsManager.MODE_DEFAULT);
    }

    /** The device has no network. */
    public static void offline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as having no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * The device's media store, as far as setting a ringtone needs it: it keeps the rows inserted,
     * and deletes all of them or those whose _data is the one given ("_data=?").
     * (Robolectric's own media store refuses the app's delete of rows that aren't there.)
     */
    public static class Media extends ContentProvider {
        /**
         * Static, so rows survive between tests in one run unless mediaStore clears them.
         */
        static final List<ContentValues> rows = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned id is the row's 1-based position: the first insert yields id 1, the
            // second id 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            // Maps an id back to its row by subtracting 1, so it only works for ids that insert
            // returned.
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // With no selection every row goes; with "_data=?" only rows whose _data equals
            // args[0]; any other selection deletes nothing. For example, deleting by the clip's
            // path leaves the user's song in place.
            rows.removeIf(row -> selection == null || (MediaStore.MediaColumns.DATA + "=?").equals(selection)
                    && args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
            return before - rows.size();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries return no cursor, so code under test that reads the store gets null.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A song of the user's own in the media store, which setting a ringtone must leave there. */
    public static ContentValues userSong() {
        ContentValues song = new ContentValues();
        song.put(MediaStore.MediaColumns.DATA, new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Music/歌.mp3").getPath());
        // Inserted through the resolver, so the provider must already be registered by mediaStore.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        return song;
    }

    /** Registers the device's media store. */
    public static void mediaStore() {
        Media.rows.clear();
        // Registers the provider under the media store authority, so the app's resolver calls for
        // MediaStore URIs reach Media.
        Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
    }
}
