/*
 * Exercises search with Robolectric against TestBackend. The first test goes from the home
 * screen's search button to SearchActivity, taps a popular keyword that fills the field and
 * searches, then uses the results' filter dialog, whose maximum price is shown formatted and
 * re-applied. The second test checks that emptying the field during a search brings back the
 * keyword container and hides the progress bar.
 */
package id.co.dorvefen.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.main.AndroidStart;
import id.co.dorvefen.ui.main.MainActivity;

/**
 * The search button on the home screen opens the search with the popular keywords; tapping one
 * searches for it and lists what was found, which the results' filter narrows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void popularKeywordFindsItsCourses() throws Exception {
        // Each test calls installProviders before any activity is built.
        AndroidStart.installProviders();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.btnSearch).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The keywords arrive from the backend, so the screen is polled until "pemasaran" is shown
        // before its view is tapped.
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(search, "pemasaran")));
        // Tapping the keyword copies its text into the search field and starts a search, as the
        // next assertions check.
        search.findViewById(R.id.tvKeyword).performClick();

        assertEquals("pemasaran", ((EditText) search.findViewById(R.id.etSearch)).getText().toString());
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(search, "Dasar Pemasaran Digital")));

        // The results' own filter opens with the search's defaults and searches again with a range.
        View filter = openFilter(search);
        // The default maximum of 200000 is shown as "Rp200.000". Typing a plain 100000 is accepted
        // and comes back as "Rp100.000" when the dialog is reopened.
        assertEquals("Rp200.000", ((EditText) filter.findViewById(R.id.etMaxPrice)).getText().toString());
        ((EditText) filter.findViewById(R.id.etMaxPrice)).setText("100000");
        filter.findViewById(R.id.btnFilter).performClick();
        // After the filter is applied, the header counts one course, and that course is "Strategi
        // Media Sosial".
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(search, "Kuliah (1)")));
        assertTrue(AndroidStart.shows(search, "Strategi Media Sosial"));
        assertEquals("Rp100.000", ((EditText) openFilter(search).findViewById(R.id.etMaxPrice)).getText().toString());
    }

    @Test
    public void clearingTheFieldDuringASearchShowsThePopularKeywords() throws Exception {
        AndroidStart.installProviders();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("pemasaran");
        // The field is cleared straight after the keyboard search action, without waiting for the
        // search's result.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        field.setText("");

        // Even though a search was just started, the keyword container must be visible and the
        // progress bar gone.
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_container).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.pgBar).getVisibility());
    }

    private static View openFilter(SearchActivity search) {
        search.findViewById(R.id.tvFilterWith).performClick();
        // Idling runs the pending fragment transaction, so the dialog is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag must match exactly, leading space included, or the lookup gives null.
        return ((DialogFragment) search.searchResultFragment.getChildFragmentManager()
                .findFragmentByTag(" CourseFilterDialog")).requireView();
    }
}
