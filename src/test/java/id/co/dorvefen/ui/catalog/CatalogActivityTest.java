/*
 * Opens the catalog screen against the backend and waits until its expandable category list has
 * groups. It then clicks a subcategory and a category with no courses. Rows come from the
 * adapter's getGroupView/getChildView with the list as parent, not from laid-out children. The
 * expected result is a started CourseListActivity with the subcategory's id and title, or a toast
 * with nothing started.
 */
package id.co.dorvefen.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.course.list.bycategory.CourseListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Waits up to ten seconds and fails the test if no group ever arrives.
     */
    private static ExpandableListAdapter loadedCategories(CatalogActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.elv);
        assertTrue(TestBackend.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0));
        return list.getExpandableListAdapter();
    }

    @Test
    public void subcategoryOpensItsCourseList() {
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        ExpandableListAdapter categories = loadedCategories(activity);
        ExpandableListView list = activity.findViewById(R.id.elv);

        // A null convertView makes the adapter inflate a fresh row.
        TextView group = categories.getGroupView(0, false, null, list).findViewById(R.id.tvTitle);
        assertEquals("Bisnis", group.getText().toString());
        list.expandGroup(0);
        android.view.View marketing = categories.getChildView(0, 0, false, null, list);
        assertEquals("Pemasaran", ((TextView) marketing.findViewById(R.id.tvTitle)).getText().toString());
        // tvCount shows how many courses the subcategory holds, 2 in the seed.
        assertEquals("2", ((TextView) marketing.findViewById(R.id.tvCount)).getText().toString());
        marketing.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("category_id", 0));
        assertEquals("Pemasaran", next.getStringExtra("category_title"));
    }

    @Test
    public void categoryWithoutCoursesOnlyTells() {
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        ExpandableListAdapter categories = loadedCategories(activity);
        ExpandableListView list = activity.findViewById(R.id.elv);

        // The last group is used, so the test does not depend on how many categories come before
        // it.
        int last = categories.getGroupCount() - 1;
        android.view.View technology = categories.getGroupView(last, false, null, list);
        assertEquals("Teknologi", ((TextView) technology.findViewById(R.id.tvTitle)).getText().toString());
        technology.performClick();

        assertEquals("Tidak terdapat course dalam Teknologi", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
