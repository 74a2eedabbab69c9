/*
 * Checks that the screen listing all courses shows the backend's five courses under its title,
 * waiting for the list to fill before asserting.
 */
package id.co.dorvefen.ui.course.list.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllCourseActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void listsEveryCourse() {
        AllCourseActivity activity = Robolectric.buildActivity(AllCourseActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.rvCourse);
        // The adapter fills only after the backend replies, so the count is awaited; five is the
        // full set of courses the test backend serves.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 5));
        assertEquals("Semua Kuliah", activity.getSupportActionBar().getTitle().toString());
    }
}
