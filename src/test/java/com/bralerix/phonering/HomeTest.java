/*
 * Robolectric tests of the home tab: its first page of rings, the no-network view, the shortcuts
 * that open list screens, and the download button behind the rewarded ad. The list helper waits
 * until the adapter has rows. The download tests also wait until the home fragment has resolved
 * all 15 play addresses, so that a tap finds an address. The last test only has to finish without
 * an exception.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralerix.phonering.activity.SearchActivity;
import com.bralerix.phonering.activity.SongListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** J4, J5, J7: the home tab's list, shortcuts and download. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Lets the main looper run until the home list's adapter has at least one row, since the rows
     * arrive asynchronously.
     */
    private static ListView list(MainActivity main) {
        ListView list = main.findViewById(R.id.lv_song);
        Host.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Builds the row view straight from the adapter with no convertView, so its fields can be read
     * without the list laying itself out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listShowsTheNewestRings() {
        ListView list = list(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The first page is expected to hold 15 rings; row 0 shows duration, heat and type text,
        // and its tv_new badge is hidden.
        assertEquals(15, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("稻香-周杰伦", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2分41秒", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("44万", ((TextView) row.findViewById(R.id.tv_hot)).getText().toString());
        assertEquals("网络歌手", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_new).getVisibility());
        assertEquals("高潮版", ((TextView) row(list, 1).findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void offlineShowsNoNetView() {
        // With no active network, the list is hidden, ll_no_net shows, and a load-error toast
        // appears.
        Host.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> main.findViewById(R.id.ll_no_net).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.lv_song).getVisibility());
        assertEquals("网络加载错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortcutsOpenTheirLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.tv_new, R.id.tv_rank, R.id.tv_down_rank, R.id.tv_fashion, R.id.rl_love, R.id.rl_fun, R.id.rl_movie, R.id.rl_english};
        String[] titles = {"最新", "排行榜", "下载榜", "流行", "爱情铃声", "搞笑铃声", "影视剧铃声", "英文铃声"};
        // a ring that the stand-in serves on that page (and, but for 最新's own, not on 最新)
        String[] rings = {"稻香-周杰伦", "夜色钢琴曲 纯音乐", "酒醉的蝴蝶 DJ舞曲", "春泥-庾澄庆 经典", "红色高跟鞋-蔡健雅 爱情",
                "学猫叫 开心", "西游记主题曲 影视经典", "Faded-AlanWalker 英文DJ"};
        // Each shortcut must start SongListActivity; Host.open consumes that started intent and
        // builds the screen, then the title and one ring expected on that page are checked by
        // index i.
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            SongListActivity screen = Host.open(SongListActivity.class);
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            ListView list = screen.findViewById(R.id.lv_song);
            Host.waitFor(() -> list.getAdapter().getCount() > 0);
            assertTrue(titles[i], Host.names(list).contains(rings[i]));
        }
        main.findViewById(R.id.iv_search).performClick();
        // The search icon only has to start SearchActivity; it is not built.
        Host.nextStarted(SearchActivity.class);
    }

    @Test
    public void downloadAfterTheRewardAd() {
        // Agreeing to the first-launch dialog is what lets the ad prompt appear, and Host.watchAd
        // needs that prompt.
        MainActivity main = Host.agreed();
        shadowOf(main).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView list = list(main);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content);
        // Waiting for all 15 addresses ensures row 0's download has a known address when tapped.
        Host.waitFor(() -> Host.resolved(home).size() == 15);
        row(list, 0).findViewById(R.id.iv_down).performClick();
        Host.watchAd();
        File file = new File(Environment.getExternalStorageDirectory(), " 手机铃声秀秀/稻香-周杰伦.mp3");
        Host.waitFor(() -> "下载成功 保存于 手机铃声秀秀文件夹下".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file goes under a folder whose name starts with a space, and more than 100,000
        // bytes are expected in it.
        assertTrue(file.length() > 100_000);
        assertTrue(Host.dialog(ProgressDialog.class) != null);
    }

    @Test
    public void downloadBeforeItsAddressIsKnownFails() {
        MainActivity main = Host.agreed();
        shadowOf(main).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView list = list(main);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content);
        Host.waitFor(() -> Host.resolved(home).size() == 15);
        // Clearing the resolved addresses makes row 3 have no address, so the download after the
        // ad must end with the failure toast.
        Host.resolved(home).clear();
        row(list, 3).findViewById(R.id.iv_down).performClick();
        Host.watchAd();
        Host.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadAsksForStorageFirst() {
        MainActivity main = Host.agreed();
        // Storage was not granted, so the download tap must request WRITE_EXTERNAL_STORAGE first.
        row(list(main), 0).findViewById(R.id.iv_down).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void leavingBeforeTheRuleMessageDoesNotCrash() {
        // The activity is destroyed at once, then ten seconds of looper time pass so any delayed
        // message runs after destroy; the test passes if nothing throws.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
