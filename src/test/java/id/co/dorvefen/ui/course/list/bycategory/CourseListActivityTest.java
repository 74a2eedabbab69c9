/*
 * Checks the category course list for category 2, titled Pemasaran, which holds two courses in the
 * test backend. Tests open it with the category id and title as extras and wait for both items.
 * They then click a row, or open the filter or sort dialog from its bar, and wait for the reloaded
 * list. titleAt binds a throwaway view holder to read an item's title without depending on the
 * RecyclerView having laid out its rows.
 */
package id.co.dorvefen.ui.course.list.bycategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.course.detail.CourseDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Opened as the catalogue opens it, for the category "Pemasaran" (two courses). */
    private static CourseListActivity openMarketing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("category_id", 2).putExtra("category_title", "Pemasaran");
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCourse);
        // Both courses of the category must be present before any test acts, so later counts are
        // compared against a full list.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2));
        return activity;
    }

    private static String titleAt(RecyclerView list, int position) {
        // Creating and binding a holder directly reads the adapter's data without relying on
        // Robolectric laying out rows; view type 0 is used for every row.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void listsTheCategoryAndOpensACourse() {
        CourseListActivity activity = openMarketing();
        assertEquals("Pemasaran", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.rvCourse);

        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 0);
        String title = ((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText().toString();
        // Clicking the bound item view fires the adapter's listener, which starts the detail
        // screen.
        holder.itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        String uuid = next.getStringExtra("course_id");
        // The order the backend returns is not fixed, so the expected uuid follows the title that
        // was bound: c-101 for that title, otherwise c-105.
        assertEquals(title.equals("Dasar Pemasaran Digital") ? "c-101" : "c-105", uuid);
    }

    @Test
    public void filterKeepsThePriceRange() {
        CourseListActivity activity = openMarketing();
        activity.findViewById(R.id.llFilter).performClick();
        // The dialog fragment is committed asynchronously; idling the main looper makes it
        // findable.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment manager matches only the exact tag, leading space included.
        DialogFragment filter = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(" CourseFilterDialog");
        View dialog = filter.requireView();

        ((EditText) dialog.findViewById(R.id.etMaxPrice)).setText("100000");
        // Typed digits are reformatted as currency in the field itself: 100000 becomes Rp100.000.
        assertEquals("Rp100.000", ((EditText) dialog.findViewById(R.id.etMaxPrice)).getText().toString());
        dialog.findViewById(R.id.btnFilter).performClick();

        RecyclerView list = activity.findViewById(R.id.rvCourse);
        // With a maximum of 100000, the course priced 100000 stays and the one priced 150000 is
        // dropped, leaving one row, so the bound is inclusive.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Strategi Media Sosial", titleAt(list, 0));
    }

    @Test
    public void filterClampsAPastedNumberTooLongForAnInt() {
        CourseListActivity activity = openMarketing();
        activity.findViewById(R.id.llFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(" CourseFilterDialog")).requireView();

        ((EditText) dialog.findViewById(R.id.etMaxPrice)).setText("12345678901");
        ((EditText) dialog.findViewById(R.id.etMaxPAC)).setText("12345678901");

        // Both fields fall back to their upper limits instead: 200000 for the price, shown
        // formatted, and 100 for the other field.
        assertEquals("Rp200.000", ((EditText) dialog.findViewById(R.id.etMaxPrice)).getText().toString());
        assertEquals("100", ((EditText) dialog.findViewById(R.id.etMaxPAC)).getText().toString());
    }

    @Test
    public void sortPutsTheCheapestFirst() {
        CourseListActivity activity = openMarketing();
        activity.findViewById(R.id.llSort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sort = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(" CourseSortDialog");

        // Clicking the cheapest option applies the sort at once, with no separate confirm button.
        sort.requireView().findViewById(R.id.rbCheapest).performClick();

        RecyclerView list = activity.findViewById(R.id.rvCourse);
        // The count alone would already hold before the re-sort, so the wait also requires the
        // 100000 course to be at the top.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2
                && titleAt(list, 0).equals("Strategi Media Sosial")));
        assertEquals("Dasar Pemasaran Digital", titleAt(list, 1));
    }
}
