/*
 * Drives the search screen from a real tap on the home screen, with Robolectric and the local
 * ring-site server answering the searches. open() clicks the home tab's search icon and takes the
 * activity that click started. names() waits for the result list to replace the preset grid, then
 * reads each row's name. The tests cover four cases: tapping a preset, a typed search sent by
 * button or by the Enter key, the toast for an empty field and the no-match view, and a result row
 * that starts the play screen.
 */
package com.bralerix.phonering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.phonering.activity.PlaySongActivity;
import com.bralerix.phonering.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J10: the search screen opened from the home tab's iv_search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static SearchActivity open() {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.iv_search).performClick();
        return Host.open(SearchActivity.class);
    }

    /** The names in the result list, once it has replaced the preset grid. */
    private static String names(SearchActivity search) {
        ListView result = search.findViewById(R.id.lv_result);
        // Only a search that finds rings hides rv_search, so call this after a matching search.
        // After a no-match search the grid stays visible, as typedSearchByButtonOrKeyboard checks.
        Host.waitFor(() -> search.findViewById(R.id.rv_search).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, result.getVisibility());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < result.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter with no convertView rather than read from
            // the ListView's children, so every row counts whether or not it was laid out. Each
            // name is followed by one space, so a two-ring result reads "A B " with a trailing
            // space.
            View row = result.getAdapter().getView(i, null, result);
            names.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ');
        }
        return names.toString();
    }

    @Test
    public void presetTapShowsResultsAndRowPlays() {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.et_search)).setText("没有这种铃声"); // the presets stay after finding nothing
        search.findViewById(R.id.tv_search).performClick();
        Host.waitFor(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        RecyclerView presets = search.findViewById(R.id.rv_search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the grid out
        // Position 2 is the third preset. findViewHolderForAdapterPosition gives null for an item
        // that has not been laid out, which is why the looper is idled first.
        RecyclerView.ViewHolder zhou = presets.findViewHolderForAdapterPosition(2);
        assertEquals("周杰伦", ((TextView) zhou.itemView.findViewById(R.id.tv_name)).getText().toString());
        zhou.itemView.performClick();
        assertEquals("晴天-周杰伦 稻香-周杰伦 ", names(search));

        ListView result = search.findViewById(R.id.lv_result);
        result.performItemClick(result.getAdapter().getView(1, null, result), 1, 1);
        assertTrue(Host.nextStarted(PlaySongActivity.class).getStringExtra("url").matches("https://www.13400.com/ling/\\d+.html"));
    }

    @Test
    public void typedSearchByButtonOrKeyboard() {
        SearchActivity search = open();
        EditText field = search.findViewById(R.id.et_search);
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入铃声名称或歌手", ShadowToast.getTextOfLatestToast());

        field.setText("没有这种铃声");
        search.findViewById(R.id.tv_search).performClick();
        Host.waitFor(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.rv_search).getVisibility());

        field.setText("爱情");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(names(search).contains("红色高跟鞋"));
        assertEquals(View.GONE, search.findViewById(R.id.ll_no_data).getVisibility());

        field.setText("林俊杰");
        // Only an Enter key-down is sent, so the search must start from the field's own key
        // handling, with no tap on tv_search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // names() is polled inside the wait. The grid is already hidden from the previous search,
        // so the inner wait passes at once. The outer wait keeps retrying until the earlier
        // results give way to the new list, whose first row is the expected ring.
        Host.waitFor(() -> names(search).startsWith("江南-林俊杰"));
    }
}
