/*
 * Drives the mine tab of MainActivity under Robolectric. It checks the current ringtone's name,
 * then follows each row to the screen it opens and checks that screen. A separate test checks that
 * destroying the activity while a clear is pending throws nothing. Started screens come from
 * Host.open and dialogs from Host.dialog. The main looper is idled by hand because Robolectric
 * holds posted work until told to run it.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bralerix.phonering.activity.LocalSongActivity;
import com.bralerix.phonering.activity.OpinBackActivity;
import com.bralerix.phonering.activity.WebViewActivity;
import com.bralerix.phonering.widget.RefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** J13: the mine tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsRingtoneAndOpensFeedbackLocalClearAndPolicies() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        // The mine tab is expected to show only the last path segment of this URI, Beat.ogg.
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "file:///system/media/audio/ringtones/Beat.ogg");
        // The leading space is part of the folder name the local list reads; the 3000-byte file
        // written next is its only entry.
        File rings = new File(Environment.getExternalStorageDirectory(), " 手机铃声秀秀");
        rings.mkdirs();
        Files.write(new File(rings, "晴天.mp3").toPath(), new byte[3000]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ringtone name is looked up in the parent of rl_help, the row group that holds it.
        View about = (View) main.findViewById(R.id.rl_help).getParent();
        assertEquals("Beat.ogg", ((TextView) about.findViewById(R.id.tv_name)).getText().toString());

        main.findViewById(R.id.rl_help).performClick();
        OpinBackActivity opinion = Host.open(OpinBackActivity.class);
        // Sending with nothing typed is still expected to thank the user and close the screen.
        opinion.findViewById(R.id.btn_send).performClick();
        assertEquals("感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertTrue(opinion.isFinishing());

        main.findViewById(R.id.rl_local).performClick();
        ListView local = Host.open(LocalSongActivity.class).findViewById(R.id.lv_local);
        // Idling lets the list fill before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, local.getCount());
        assertEquals("晴天.mp3", ((TextView) local.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // 3000 bytes shown as 3.00 kB means the size is divided by 1000; dividing by 1024 would
        // give 2.93.
        assertEquals("3.00 kB", ((TextView) local.getChildAt(0).findViewById(R.id.tv_size)).getText().toString());

        main.findViewById(R.id.rl_clear).performClick();
        RefreshView refresh = Host.dialog(RefreshView.class);
        assertTrue(refresh.isShowing());
        // Two seconds of looper time must be enough for the clear to finish, close the dialog and
        // show its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(refresh.isShowing());
        assertTrue(ShadowToast.showedToast("清理完成"));

        // The three arrays line up by index: each link, the title its page must show and the asset
        // it must load.
        int[] links = {R.id.tv_fw, R.id.tv_ys};
        String[] titles = {"服务政策", "隐私协议"};
        String[] pages = {"file:///android_asset/yh.html", "file:///android_asset/ys.html"};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            WebViewActivity web = Host.open(WebViewActivity.class);
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(pages[i], shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        }
    }

    @Test
    public void leavingDuringAClearDoesNotCrash() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().findViewById(R.id.rl_clear).performClick();
        // The activity is destroyed before the pending clear runs. The test passes as long as
        // advancing the clock afterwards throws nothing.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
