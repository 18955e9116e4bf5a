/*
 * Exercises the ring list screen that the home tab's rank shortcut opens after the user has
 * agreed. It checks the rows, the title and the banner ad, opening the play screen from a row or
 * from its play button, and downloading a ring behind a reward ad. openRank() taps the shortcut
 * and takes the screen it started. list() holds the test until the adapter has rows and
 * Host.resolved(screen) reports the same count. The download tests check the toast text and the
 * save folder on Robolectric's external storage: in one the folder can be made, in the other a
 * plain file blocks it.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.phonering.activity.PlaySongActivity;
import com.bralerix.phonering.activity.SongListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J6, J7: the ring list screen that the home shortcuts open, and its downloads. */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {

    /** Opens 排行榜 from the home tab after agreeing, as a user does. */
    private static SongListActivity openRank() {
        Host.agreed().findViewById(R.id.tv_rank).performClick();
        return Host.open(SongListActivity.class);
    }

    private static ListView list(SongListActivity screen) {
        ListView list = screen.findViewById(R.id.lv_song);
        Host.waitFor(() -> list.getAdapter().getCount() > 0 && Host.resolved(screen).size() == list.getAdapter().getCount());
        return list;
    }

    @Test
    public void listWithBannerOpensThePlayScreen() {
        SongListActivity screen = openRank();
        ListView list = list(screen);
        assertEquals("排行榜", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(15, list.getAdapter().getCount());
        // The banner slot must hold exactly one child: the blank view of the ad stub's single
        // express ad.
        Host.waitFor(() -> ((FrameLayout) screen.findViewById(R.id.fl_ad)).getChildCount() == 1);
        View row = list.getAdapter().getView(2, null, list);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        list.performItemClick(row, 2, 2);
        Intent play = Host.nextStarted(PlaySongActivity.class);
        assertTrue(play.getStringExtra("name").startsWith(name));
        assertTrue(play.getStringExtra("url").matches("https://www.13400.com/ling/\\d+.html"));
        // iv_listene on the same row must start the play screen again, with the same url as the
        // row tap gave.
        row.findViewById(R.id.iv_listene).performClick();
        assertEquals(play.getStringExtra("url"), Host.nextStarted(PlaySongActivity.class).getStringExtra("url"));
    }

    @Test
    public void downloadAfterTheRewardAd() {
        SongListActivity screen = openRank();
        ListView list = list(screen);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_down).performClick();
        Host.watchAd();
        Host.waitFor(() -> "下载成功 保存于 手机铃声秀秀文件夹下".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = new File(Environment.getExternalStorageDirectory(), " 手机铃声秀秀").listFiles();
        // listFiles gives null when the folder does not exist, so a download that never made the
        // folder fails here with a NullPointerException rather than an assertion message.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp3") && files[0].length() > 100_000);
    }

    @Test
    public void failedDownloadSaysItFailed() throws Exception {
        // the save folder can't be made: a plain file stands in its place
        assertTrue(new File(Environment.getExternalStorageDirectory(), " 手机铃声秀秀").createNewFile());
        SongListActivity screen = openRank();
        ListView list = list(screen);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_down).performClick();
        Host.watchAd();
        Host.waitFor(() -> "下载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineShowsNoNetView() {
        // Goes offline before the screen opens, so the very first load already fails.
        Host.offline();
        SongListActivity screen = openRank();
        View noNet = screen.findViewById(R.id.ll_no_net);
        Host.waitFor(() -> noNet.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.lv_song).getVisibility());
    }
}
