/*
 * Opens the checklist history for a new account and waits for its rows. The last row must name the
 * current month and year, with the month name taken from the in-ID locale. It must also carry the
 * expected subtitle, and the empty view must be hidden. Because the expected title comes from the
 * device clock, the check follows whatever the current date is.
 */
package id.co.dorvefen.ui.ism.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.ScreensSession;

/**
 * The month-by-month history of the checklist, up to this month.
 */
@RunWith(RobolectricTestRunner.class)
public class IsmHistoryActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void listsEveryMonthUpToThisOne() {
        // A fresh account has not completed the checklist, which is why the expected subtitle is
        // the one shown below.
        ScreensSession.newAccount("Dewi Anggraini");
        IsmHistoryActivity activity = Robolectric.buildActivity(IsmHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvContent);
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0));

        // The last position holds this month. It is scrolled into view and laid out because
        // findViewByPosition returns null for positions without a bound view.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        ScreensSession.layout(list);
        View row = list.getLayoutManager().findViewByPosition(last);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which matches the index into getMonths().
        String month = new DateFormatSymbols(new Locale("in", "ID")).getMonths()[now.get(Calendar.MONTH)];
        // The title is expected as month name, a single space, then the year from Calendar.
        assertEquals(month + " " + now.get(Calendar.YEAR), ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Anda belum berhasil mencapai target", ((TextView) row.findViewById(R.id.tvSubtitle)).getText().toString());
        // The empty view must stay hidden once rows exist.
        assertEquals(View.GONE, activity.findViewById(R.id.llEmptyView).getVisibility());
    }
}
