/*
 * Signs in seeded accounts against the backend, builds each of the three club screens, and waits
 * on the main looper for their data before checking text. Expected month names come from the
 * Indonesian month list and today's calendar month, so exact values depend on the date the test
 * runs. The history grid and member list are laid out at phone size so their rows exist.
 */
package id.co.dorvefen.ui.academia_club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.ScreensSession;
import id.co.dorvefen.ui.academia_club.highlights.AcademiaClubActivity;
import id.co.dorvefen.ui.academia_club.history.AcademiaClubHistoryActivity;
import id.co.dorvefen.ui.academia_club.member.AcademiaClubMembersActivity;

/**
 * Bintang Akademia: this month's weekly progress, the yearly history grid and the monthly
 * members. Sari (PT0002) earned 25 PAC in every week of last month, so she was a member then.
 */
@RunWith(RobolectricTestRunner.class)
public class AcademiaClubTest {

    /**
     * getMonths() is zero-based, with January at index 0. The lookups below index with month − 1,
     * so MONTHS[m] is the month after m.
     */
    private static final String[] MONTHS = new DateFormatSymbols(new Locale("in", "ID")).getMonths();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static int thisMonth() {
        // Calendar.MONTH is zero-based. Adding 1 gives 1 to 12, so March gives 2 + 1 = 3.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @Test
    public void highlightsShowThisMonthsProgressAndOpenTheLeaderboard() {
        ScreensSession.signIn("6289876543210", "246810");
        AcademiaClubActivity activity = Robolectric.buildActivity(AcademiaClubActivity.class).setup().get();
        TextView target = activity.findViewById(R.id.tvPacTarget);
        // The target text stays empty until the response is bound.
        assertTrue(TestBackend.waitFor(() -> target.length() > 0));

        assertEquals("/20", target.getText().toString());
        assertEquals("Bintang Akademia " + MONTHS[thisMonth() - 1],
                ((TextView) activity.findViewById(R.id.tvBATitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clBA).getVisibility());

        activity.findViewById(R.id.cvLeaderboard).performClick();
        Intent leaderboard = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcademiaClubMembersActivity.class.getName(), leaderboard.getComponent().getClassName());
        // PERIOD is the one-based month of the current period.
        assertEquals(thisMonth(), leaderboard.getIntExtra("PERIOD", 0));
    }

    @Test
    public void historyGridMarksLastMonthPassedAndThisMonthInProgress() {
        ScreensSession.signIn("6289876543210", "246810");
        AcademiaClubHistoryActivity activity = Robolectric.buildActivity(AcademiaClubHistoryActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvContent);
        // Twelve items, one per month of the year.
        assertTrue(TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == 12));
        // findViewByPosition only finds rows that have been bound, which needs a layout pass.
        ScreensSession.layout(grid);

        // Position is month − 1, so May is position 4.
        View now = grid.getLayoutManager().findViewByPosition(thisMonth() - 1);
        assertEquals("Progress", ((TextView) now.findViewById(R.id.tvPassed)).getText().toString());
        // In January the grid has no earlier month this year, so that check is skipped.
        if (thisMonth() > 1) {
            View last = grid.getLayoutManager().findViewByPosition(thisMonth() - 2);
            assertEquals("Berhasil", ((TextView) last.findViewById(R.id.tvPassed)).getText().toString());
        }
    }

    @Test
    public void membersOfAMonthAndTheNextMonth() {
        ScreensSession.signIn("6281234567890", "rahasia123");
        // In January this picks January itself rather than December; otherwise it is the previous
        // month, so June gives 5.
        int lastMonth = thisMonth() == 1 ? 1 : thisMonth() - 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcademiaClubMembersActivity.class)
                .putExtra("PERIOD", lastMonth);
        ActivityController<AcademiaClubMembersActivity> controller = Robolectric.buildActivity(AcademiaClubMembersActivity.class, intent).setup();
        AcademiaClubMembersActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rvList);
        TextView period = activity.findViewById(R.id.tvPeriod);
        // Both the period label and the list are filled asynchronously, so this waits for each.
        assertTrue(TestBackend.waitFor(() -> period.length() > 0 && list.getAdapter().getItemCount() > 0));
        assertEquals(MONTHS[lastMonth - 1], period.getText().toString());
        ScreensSession.layout(list);
        assertEquals("Sari Dewi", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("125 PAC", ((TextView) list.getChildAt(0).findViewById(R.id.tvPAC)).getText().toString());

        // The next button moves one month forward. Since MONTHS is zero-based, MONTHS[lastMonth]
        // is that month's name; for lastMonth = 5 it is June.
        activity.findViewById(R.id.ibNext).performClick();

        assertTrue(TestBackend.waitFor(() -> period.getText().toString().equals(MONTHS[lastMonth])));
        TextView emptyTitle = activity.findViewById(R.id.llEmptyView).findViewById(R.id.tvTitle);
        assertTrue(TestBackend.waitFor(() -> emptyTitle.getText().toString()
                .equals("Tidak terdapat daftar bintang academia bulan " + MONTHS[lastMonth])));
        // Drains pending main-thread work so the list's visibility change has been applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getVisibility());

        // Leaving the app and returning shows the empty month again, not a blank list.
        controller.pause().stop().restart().start().resume();
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.llEmptyView).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());
    }
}
