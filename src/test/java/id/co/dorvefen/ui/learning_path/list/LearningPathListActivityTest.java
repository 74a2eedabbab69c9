/*
 * Opens the learning-path list without extras under Robolectric. It waits for the backend's two
 * paths and lays the list out so its rows exist. It reads the first row's texts, then taps the
 * second row and checks the extras passed to the detail screen.
 */
package id.co.dorvefen.ui.learning_path.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.learning_path.detail.LearningPathDetailActivity;

/**
 * All learning paths, opened from Home, the feed or the "Program Belajar" tab with no extras.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningPathListActivityTest {

    /**
     * Starts the backend once, before the activity loads its list.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void listsPathsAndOpensOne() {
        LearningPathListActivity activity = Robolectric.buildActivity(LearningPathListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvContent);
        // Waits until the adapter is set and holds both paths.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // A RecyclerView creates no child rows until it is measured and laid out. Without these
        // calls, getChildAt would return null.
        list.measure(0, 0);
        // The 2000-pixel height leaves room for both rows, so index 1 exists.
        list.layout(0, 0, 480, 2000);

        assertEquals("Jalur Pemasar", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // The info line shows the path's course count, here 2.
        assertEquals("2 Kuliah", ((TextView) list.getChildAt(0).findViewById(R.id.tvInfo)).getText().toString());

        // Tapping row 1 checks that a row passes its own path's data and not another row's.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningPathDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The uuid goes under "lp_id", the same key the detail test uses when it opens that
        // screen.
        assertEquals("lp-2", detail.getStringExtra("lp_id"));
        assertEquals("Jalur Dasar Usaha", detail.getStringExtra("lp_title"));
    }
}
