/*
 * Taps the course button on the home screen and follows the intent it starts into the course feed.
 * The feed is built from that intent, its action-bar title is checked straight after setup, and a
 * section heading is then polled for until the feed's content appears.
 */
package id.co.dorvefen.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
 * The course button on the home screen opens the course feed with its sections.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void courseButtonOpensTheCourseFeed() throws Exception {
        // Called before MainActivity is built, so whatever it installs is in place when the home
        // screen starts.
        AndroidStart.installProviders();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.btnCourse).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent so the feed receives the extras the home screen put on
        // it.
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, intent).setup().get();
        assertEquals("Kuliah", feed.getSupportActionBar().getTitle().toString());
        // The section heading depends on loaded data, so it is polled for rather than checked
        // right after setup.
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(feed, "Kuliah Terbaru")));
    }
}
