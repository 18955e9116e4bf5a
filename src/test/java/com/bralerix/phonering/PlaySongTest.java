/*
 * Robolectric tests of the play screen reached by tapping the first home ring. They cover play,
 * pause, seek and the list of other rings with its next-page button, a ring whose page no longer
 * exists, and the set, save and share buttons that each show a rewarded ad. setUp fixes every clip
 * at 30 s through Host.start, so play waits until the total reads 00:30. Private state such as
 * mPlayer, mList and mPathUrl is read through Host.field. The files that set and save write are
 * expected in folder.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.phonering.activity.PlaySongActivity;
import com.bralerix.phonering.bean.SongInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** J8, J9: the play screen opened from the home list, and its set / save / share buttons. */
@RunWith(RobolectricTestRunner.class)
public class PlaySongTest {
    /**
     * Folder name starts with a space, matching where downloads are expected by HomeTest as well.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), " 手机铃声秀秀");

    @Before
    public void setUp() {
        // Must run before any player is created so each clip reports 30,000 ms.
        Host.start();
    }

    /** Taps the first ring of the home list (稻香-周杰伦) and waits until it plays. */
    private static PlaySongActivity play(MainActivity main) {
        ListView list = main.findViewById(R.id.lv_song);
        Host.waitFor(() -> list.getAdapter().getCount() > 0);
        // Taps position 0 with a freshly built row view, then opens the PlaySongActivity the tap
        // started.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PlaySongActivity play = Host.open(PlaySongActivity.class);
        TextView allSize = play.findViewById(R.id.tv_all_size);
        // The total time reading 00:30 shows that the clip from Host.start was loaded.
        Host.waitFor(() -> "00:30".equals(allSize.getText().toString()));
        return play;
    }

    private static int icon(PlaySongActivity play) {
        // Resource id of the play button's current drawable, used to tell which icon is shown.
        return shadowOf(((ImageView) play.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsPausesSeeksAndTurnsPages() {
        PlaySongActivity play = play(Host.agreed());
        MediaPlayer player = Host.field(play, "mPlayer");
        assertTrue(player.isPlaying());
        assertNotNull(play.findViewById(R.id.iv_run).getAnimation());
        assertEquals("稻香-周杰伦", ((TextView) play.findViewById(R.id.tv_name)).getText().toString());
        TextView time = play.findViewById(R.id.tv_time);
        String start = time.getText().toString();
        // Three seconds of looper time advance playback so the elapsed-time text must change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the ring plays on
        Host.waitFor(() -> !start.equals(time.getText().toString()));

        play.findViewById(R.id.iv_play).performClick();
        assertFalse(player.isPlaying());
        // While paused, the button shows icon_pause, and icon_play again after resuming.
        assertEquals(R.mipmap.icon_pause, icon(play));
        SeekBar seek = play.findViewById(R.id.sb_seek);
        assertEquals(30_000, seek.getMax());
        SystemClock.sleep(1100); // the paused screen's progress thread stops
        // setProgress does not call the touch callbacks, so onStopTrackingTouch is called by hand
        // to make the screen seek to 20,000 ms.
        seek.setProgress(20_000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Host.waitFor(() -> player.getCurrentPosition() == 20_000);
        play.findViewById(R.id.iv_play).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.icon_play, icon(play));

        RecyclerView others = play.findViewById(R.id.lv_data);
        Host.waitFor(() -> others.getAdapter().getItemCount() == 10);
        // Without a layout pass findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
        String other = ((TextView) others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString();
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView name = play.findViewById(R.id.tv_name);
        Host.waitFor(() -> other.equals(name.getText().toString()) && player.isPlaying());
        // Remembers the picked ring's address to compare after the page turn.
        String otherUrl = Host.field(play, "mPathUrl");

        play.findViewById(R.id.tv_turn).performClick();
        List<SongInfo> rings = Host.field(play, "mList");
        // Waits for a new page of 10 rings whose first entry differs from the picked ring.
        Host.waitFor(() -> rings.size() == 10 && !other.equals(rings.get(0).getRingName()));
        assertEquals(otherUrl, Host.field(play, "mPathUrl")); // the next page keeps the picked ring

        play.onBackPressed();
        // Going back stops playback and finishes the screen.
        assertFalse(player.isPlaying());
        assertTrue(play.isFinishing());
    }

    /** A ring whose page has gone from the site, opened directly or tapped in the list. */
    @Test
    public void goneRingPage() {
        PlaySongActivity play = play(Host.agreed());
        MediaPlayer player = Host.field(play, "mPlayer");
        RecyclerView others = play.findViewById(R.id.lv_data);
        Host.waitFor(() -> others.getAdapter().getItemCount() == 10);
        List<SongInfo> rings = Host.field(play, "mList");
        // Replaces the first entry with a ring whose page no longer exists, so tapping it must
        // leave the current ring playing and its name unchanged.
        rings.set(0, new SongInfo("已删除", "https://www.13400.com/ling/10000.html", 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.waitFor(player::isPlaying); // the current ring plays on
        assertEquals("稻香-周杰伦", ((TextView) play.findViewById(R.id.tv_name)).getText().toString());

        // Opens the same address directly through the url and name extras the screen reads.
        Intent gone = new Intent(play, PlaySongActivity.class).putExtra("url", rings.get(0).getRingPath()).putExtra("name", "已删除");
        PlaySongActivity alone = Robolectric.buildActivity(PlaySongActivity.class, gone).setup().get();
        // Both the error toast and an existing player are required before leaving.
        Host.waitFor(() -> "网络加载错误".equals(ShadowToast.getTextOfLatestToast()) && Host.field(alone, "mPlayer") != null);
        alone.onBackPressed();
        assertTrue(alone.isFinishing());
    }

    @Test
    public void setAsksForPermissionsThenSetsTheRingtone() {
        // Registers the store and inserts the user's song first, so that song is row 0 throughout.
        Host.mediaStore();
        ContentValues song = Host.userSong();
        PlaySongActivity play = play(Host.agreed());
        play.findViewById(R.id.tv_set).performClick();
        // Three taps walk the gates: without storage it requests the permission; with storage but
        // no write-settings access it opens the system settings screen; with both it shows the ad
        // and then sets the ring.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(play).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.allowWriteSettings(false);
        play.findViewById(R.id.tv_set).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(play).getNextStartedActivity().getAction());

        Host.allowWriteSettings(true);
        play.findViewById(R.id.tv_set).performClick();
        Host.watchAd();
        Host.waitFor(() -> "设置来电铃声成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The downloaded ring must exceed 100,000 bytes and become the default ringtone, while the
        // user's song stays at row 0.
        assertTrue(new File(folder, "稻香-周杰伦.mp3").length() > 100_000);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(play, RingtoneManager.TYPE_RINGTONE));
        assertEquals(song, Host.Media.rows.get(0));
    }

    @Test
    public void saveSavesAndShareShares() {
        PlaySongActivity play = play(Host.agreed());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.allowWriteSettings(true);

        play.findViewById(R.id.tv_save).performClick();
        Host.watchAd();
        Host.waitFor(() -> "下载成功 保存于 手机铃声秀秀文件夹下".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(folder, "稻香-周杰伦.mp3").exists());
        // Saving must not start any activity.
        assertEquals(null, shadowOf(play).getNextStartedActivity());

        play.findViewById(R.id.tv_share).performClick();
        Host.watchAd();
        Host.waitFor(() -> shadowOf(play).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps a send intent whose EXTRA_STREAM path ends with the saved file's
        // name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("稻香-周杰伦.mp3"));
    }
}
