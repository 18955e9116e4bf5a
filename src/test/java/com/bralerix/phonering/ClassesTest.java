/*
 * Opens the classes tab of MainActivity and checks its two pages, a singer grid and a kind grid.
 * The second cell of each grid is inspected, then tapped. Each tap must open a SongListActivity
 * titled with that name whose rings all contain it. A second test rebuilds the tab's view and
 * checks that no page is lost or doubled.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.phonering.activity.SongListActivity;
import com.bralerix.phonering.fragment.ClassesBySinger;
import com.bralerix.phonering.fragment.ClassesByTypeFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J11: the classes tab's singer and kind grids. */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    /**
     * Looks through the child fragments of the fragment in R.id.content for one of the given type
     * and returns its rv_ring grid. If none is there, the test fails with the type's name.
     */
    private static RecyclerView grid(MainActivity main, Class<? extends Fragment> type) {
        Fragment classes = main.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment f : classes.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.rv_ring);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Taps a cell and checks the list screen it opens, searching that name, shows rings. */
    private static void open(RecyclerView grid, int position, String name) {
        // A holder exists only if that cell has been laid out, so the position must be on screen.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        SongListActivity list = Host.open(SongListActivity.class);
        assertEquals(name, ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        ListView rings = list.findViewById(R.id.lv_song);
        // Waits for at least one row before reading names, because an empty list would let the
        // loop below pass without checking anything.
        Host.waitFor(() -> rings.getAdapter().getCount() > 0);
        // The ring's name is the failure message, so a mismatch shows which entry broke.
        for (String ring : Host.names(rings)) assertTrue(ring, ring.contains(name));
    }

    @Test
    public void singerAndKindGridsOpenTheirSearches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_class).performClick();
        // 100 ms of looper time lets the tab's fragments create their views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TabLayout tabs = main.findViewById(R.id.tl_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("歌手", tabs.getTabAt(0).getText().toString());
        assertEquals("类别", tabs.getTabAt(1).getText().toString());

        RecyclerView singers = grid(main, ClassesBySinger.class);
        // Position 1 is the second singer; its picture must come from icon_s3.
        assertEquals(42, singers.getAdapter().getItemCount());
        RecyclerView.ViewHolder lin = singers.findViewHolderForAdapterPosition(1);
        assertEquals("林俊杰", ((TextView) lin.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(R.mipmap.icon_s3, shadowOf(((ImageView) lin.itemView.findViewById(R.id.iv_singer)).getDrawable()).getCreatedFromResId());
        open(singers, 1, "林俊杰");

        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(1);
        // After the switch to the kind page, this short idle lets that page's fragment build its
        // grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView kinds = grid(main, ClassesByTypeFragment.class);
        assertEquals(14, kinds.getAdapter().getItemCount());
        TextView dj = kinds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        assertEquals("DJ", dj.getText().toString());
        // The kind cell's colour is a ColorDrawable background; DJ must have #F44336.
        assertEquals(Color.parseColor("#F44336"), ((ColorDrawable) dj.getBackground()).getColor());
        open(kinds, 1, "DJ");
    }

    @Test
    public void aRecreatedViewKeepsTwoPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment classes = fm.findFragmentById(R.id.content);
        // Detaching and re-attaching with commitNow destroys and rebuilds the tab's view at once,
        // without waiting on the looper.
        fm.beginTransaction().detach(classes).commitNow();
        fm.beginTransaction().attach(classes).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The rebuilt view must still have exactly two tabs, and the singer grid must be visible
        // with all 42 cells.
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tl_tabs)).getTabCount());
        RecyclerView singers = grid(main, ClassesBySinger.class);
        assertTrue(singers.isShown());
        assertEquals(42, singers.getAdapter().getItemCount());
    }
}
