/*
 * Robolectric tests of the record tab, driving it from record through stop, play, rename, set as
 * ringtone and delete, and checking the missing-permission and empty-input paths. Each test opens
 * MainActivity, switches to the tab through openTab, then reads the row list after the main looper
 * has run. Recording and renaming are checked against files in dir. The rename, set-ring and
 * delete choices are reached by long-pressing a row and tapping an item in the BottomDialog that
 * appears. Ringtone checks read the rows that Host.Media keeps, so those tests call
 * Host.mediaStore before opening the tab.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bralerix.phonering.util.PreferenceHelper;
import com.bralerix.phonering.widget.BottomDialog;
import com.bralerix.phonering.widget.CreateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J12: the record tab. */
@RunWith(RobolectricTestRunner.class)
public class DesignTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder on external storage where the tab's clips are expected to be written; tests that seed
     * a clip call mkdirs first so that createNewFile has a parent directory.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "RingRecording");

    /**
     * Builds MainActivity, clicks the rb_design button to reach the tab, and drains the main
     * looper so the tab's list is filled before any assertion.
     */
    private MainActivity openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_design).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Drains the looper first so the list lays out its rows after an adapter change; getChildAt
     * counts visible children, so it matches the position only while the list is scrolled to the
     * top.
     */
    private static TextView row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) list.getChildAt(position);
    }

    @Test
    public void recordsListsPlaysRenamesSetsAndDeletes() {
        Host.start();
        Host.mediaStore();
        // Both grants are needed before recording; without them the app requests them instead, as
        // withoutPermissionsNothingIsRecordedOrSet checks.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Seeds the clip counter at 3, so the first recording is expected as 录音文件_3.mp3 and the
        // stored counter becomes 4 afterwards.
        PreferenceHelper.put(app, "ring_data", "record_pos", 3);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer shadow as it is created, so the player that row playback
        // makes can be taken as the last element.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = openTab();
        ListView list = main.findViewById(R.id.lv_record);
        ImageView record = main.findViewById(R.id.iv_record);

        main.findViewById(R.id.rl_ly).performClick();
        File clip = new File(dir, "录音文件_3.mp3");
        assertTrue(clip.exists());
        assertEquals("开始录音", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bg_luyin, shadowOf(record.getDrawable()).getCreatedFromResId());
        assertTrue(record.getAnimation() instanceof RotateAnimation);
        assertEquals(4, (int) PreferenceHelper.get(app, "ring_data", "record_pos", 1));
        // While recording, the unfinished clip is not listed; it shows up as row 0 only after
        // tv_close stops the recording.
        assertEquals(0, list.getCount());

        main.findViewById(R.id.tv_close).performClick();
        assertEquals("结束录音", ShadowToast.getTextOfLatestToast());
        assertEquals(clip.getName(), row(list, 0).getText().toString());

        // A tap on the row should start a player whose data source is the clip's path; the idle
        // lets the playback start before its state is read.
        list.performItemClick(row(list, 0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(clip.getPath()), player.getDataSource());

        row(list, 0).performLongClick();
        // The long press shows a BottomDialog; after tv_rename it must be closed, and a
        // CreateDialog takes the new name.
        BottomDialog sheet = Host.dialog(BottomDialog.class);
        sheet.findViewById(R.id.tv_rename).performClick();
        assertFalse(sheet.isShowing());
        CreateDialog name = Host.dialog(CreateDialog.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("晨曲");
        name.findViewById(R.id.tv_confirm).performClick();
        File renamed = new File(dir, "晨曲.mp3");
        assertTrue(renamed.exists());
        assertFalse(clip.exists());
        assertEquals(renamed.getName(), row(list, 0).getText().toString());

        row(list, 0).performLongClick();
        Host.dialog(BottomDialog.class).findViewById(R.id.tv_set_ring).performClick();
        assertEquals("设置铃声成功", ShadowToast.getTextOfLatestToast());
        // Host.Media numbers rows by position, so the first insert gets id 1 and the expected
        // ringtone URI is the audio content URI with 1 appended.
        assertEquals(renamed.getAbsolutePath(), Host.Media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        Uri ring = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(renamed.getPath()), 1), ring);

        row(list, 0).performLongClick();
        // Deleting from the sheet removes the file as well as the row, leaving the list empty.
        Host.dialog(BottomDialog.class).findViewById(R.id.tv_delete).performClick();
        assertFalse(renamed.exists());
        assertEquals(0, list.getCount());
    }

    @Test
    public void withoutPermissionsNothingIsRecordedOrSet() throws Exception {
        // Seeds one clip so there is a row to long-press even though recording is refused.
        dir.mkdirs();
        File clip = new File(dir, "晨曲.mp3");
        clip.createNewFile();
        // Write-settings access is off, so setting the ring must send the user to the system
        // screen rather than set anything.
        Host.allowWriteSettings(false);
        MainActivity main = openTab();
        ListView list = main.findViewById(R.id.lv_record);

        main.findViewById(R.id.rl_ly).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Without grants, the record tap requests both permissions in this order, and the folder
        // still holds only the seeded clip.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertArrayEquals(new String[] {clip.getName()}, dir.list());
        assertFalse(ShadowToast.showedToast("开始录音"));

        row(list, 0).performLongClick();
        Host.dialog(BottomDialog.class).findViewById(R.id.tv_set_ring).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The default ringtone stays unset because the settings screen was only opened.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void idleStopAndEmptyRenameOnlyAdvise() throws Exception {
        dir.mkdirs();
        File clip = new File(dir, "晨曲.mp3");
        clip.createNewFile();
        MainActivity main = openTab();
        ListView list = main.findViewById(R.id.lv_record);

        // Stopping when nothing is recording only shows the advice toast.
        main.findViewById(R.id.tv_close).performClick();
        assertEquals("点击录音按钮，开始录音", ShadowToast.getTextOfLatestToast());

        row(list, 0).performLongClick();
        Host.dialog(BottomDialog.class).findViewById(R.id.tv_rename).performClick();
        // Confirming with the name field left empty only shows a toast; the file and the row keep
        // their old name.
        Host.dialog(CreateDialog.class).findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入文件名称", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {clip.getName()}, dir.list());
        assertEquals(clip.getName(), row(list, 0).getText().toString());
    }

    @Test
    public void settingARingtoneDeletesOnlyThatClipsRow() throws Exception {
        Host.mediaStore();
        // The user's song is inserted before the tab sets its ringtone, so it is row 0; the final
        // assertion checks that it is still the first row afterwards.
        ContentValues song = Host.userSong();
        dir.mkdirs();
        File clip = new File(dir, "晨曲.mp3");
        clip.createNewFile();
        ListView list = openTab().findViewById(R.id.lv_record);
        row(list, 0).performLongClick();
        Host.dialog(BottomDialog.class).findViewById(R.id.tv_set_ring).performClick();
        assertEquals(song, Host.Media.rows.get(0));
    }
}
