/*
 * Checks the event list's category tabs and its empty state against the backend replacement. Once
 * the categories load there are nine tabs, with all events under tab 0. Selecting a tab reloads
 * the list, so each count is polled, and tapping a row starts the event page with that event's
 * uuid. The list helper forces a measure and a layout on every call, so that its rows exist as
 * child views to read and click.
 */
package id.co.dorvefen.ui.event.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.event.detail.EventDetailActivity;

/**
 * The event list, opened from Home, the ticket tab or the ISM checklist with no extras.
 */
@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * A 4000 px tall layout binds every row of these short lists as a child. Without a layout
     * pass, getChildAt(0) would return null.
     */
    private static RecyclerView list(EventListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvContent);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Reads the title of the first row as laid out by list(), so a layout happens on every call.
     */
    private static String firstTitle(EventListActivity activity) {
        return ((TextView) list(activity).getChildAt(0).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void listsEventsByCategoryAndOpensOne() {
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl);
        // Waits for both the nine category tabs and the five items of tab 0, the all-events tab.
        assertTrue(TestBackend.waitFor(() -> tabs.getTabCount() == 9 && list(activity).getAdapter().getItemCount() == 5));
        assertEquals("Semua", tabs.getTabAt(0).getText().toString());

        // "Leader" holds one event.
        tabs.getTabAt(6).select();
        // Selecting a tab reloads the list, so the single item is polled for.
        assertTrue(TestBackend.waitFor(() -> list(activity).getAdapter().getItemCount() == 1));
        assertEquals("Kelas Pemimpin", firstTitle(activity));
        assertEquals("Leader", ((TextView) list(activity).getChildAt(0).findViewById(R.id.tvEventType)).getText().toString());

        list(activity).getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes only the event's id, under the same "uuid" extra the event page reads.
        assertEquals("e-9", detail.getStringExtra("uuid"));
    }

    @Test
    public void emptyCategoryShowsEmptyState() {
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl);
        // Only the tabs are awaited here, since the last tab's own load is what this test checks.
        assertTrue(TestBackend.waitFor(() -> tabs.getTabCount() == 9));

        // "Vision" has no event.
        tabs.getTabAt(8).select();
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.llEmptyView).getVisibility() == View.VISIBLE));
        assertEquals("Event Belum Tersedia", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The empty state takes the list's place; the list is gone, not merely empty.
        assertEquals(View.GONE, activity.findViewById(R.id.rvContent).getVisibility());
    }
}
