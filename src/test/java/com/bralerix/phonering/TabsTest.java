/*
 * Clicks each bottom radio button of the main screen in turn. After each click it checks three
 * things: exactly one visible fragment sits in R.id.content, that fragment is of the class paired
 * with the button, and only that button is checked. The two arrays are matched by index, so a new
 * tab needs an entry at the same position in both.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.bralerix.phonering.fragment.AboutFragment;
import com.bralerix.phonering.fragment.ClassesFragment;
import com.bralerix.phonering.fragment.DesignFragment;
import com.bralerix.phonering.fragment.SongFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: each bottom tab shows its fragment in R.id.content with only its button checked. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.rb_class, R.id.rb_design, R.id.rb_mine, R.id.rb_ring};
        Class<?>[] fragments = {ClassesFragment.class, DesignFragment.class, AboutFragment.class, SongFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Idling the main looper lets the fragment switch queued by the click take effect
            // before the checks run.
            shadowOf(Looper.getMainLooper()).idle();
            int visible = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only visible fragments in R.id.content count; hidden ones still held by the
                // manager are skipped. A count of exactly one therefore means every other tab's
                // fragment was hidden or removed.
                if (f.isVisible() && f.getId() == R.id.content) {
                    visible++;
                    assertEquals(fragments[i], f.getClass());
                }
            }
            assertEquals(1, visible);
            for (int b : buttons) {
                assertEquals(b == buttons[i], ((RadioButton) main.findViewById(b)).isChecked());
            }
        }
        assertTrue(main.findViewById(R.id.content).isShown());
    }
}
