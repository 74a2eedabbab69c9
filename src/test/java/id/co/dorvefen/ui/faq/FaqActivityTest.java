/*
 * Opens the help-centre topic list, waits for the topics to arrive and checks how many there are
 * and the first topic's title. Tapping that row must start the detail screen. Robolectric only
 * records started intents, so the test builds that screen itself from the captured intent. It then
 * checks the detail screen's title, its question count and the text of the first answer.
 */
package id.co.dorvefen.ui.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.ScreensSession;
import id.co.dorvefen.ui.faq.detail.FAQDetailActivity;

/**
 * Help centre: the published topics from the backend, and one topic's questions and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    /**
     * Runs once before any test in this class and before any screen is built.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void topicOpensItsQuestionsAndAnswers() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvList);
        // The topics arrive asynchronously, so the test polls until at least one row exists; a
        // false result from waitFor fails the assertion.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0));
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows exist as child views only after a layout pass; before it, getChildAt(0) has no row
        // to return.
        ScreensSession.layout(list);
        assertEquals("Akun", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        list.getChildAt(0).performClick();

        // The intent is passed to buildActivity below so the detail screen gets whatever extras
        // the tap put on it.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FAQDetailActivity.class.getName(), detail.getComponent().getClassName());
        FAQDetailActivity detailActivity = Robolectric.buildActivity(FAQDetailActivity.class, detail).setup().get();
        assertEquals("Akun", detailActivity.getSupportActionBar().getTitle().toString());
        ExpandableListView questions = detailActivity.findViewById(R.id.elv);
        assertEquals(2, questions.getExpandableListAdapter().getGroupCount());
        // Calls getChildView directly with a throwaway parent instead of expanding group 0, so the
        // first answer under the first question is read without any click.
        View answer = questions.getExpandableListAdapter().getChildView(0, 0, true, null, new FrameLayout(detailActivity));
        // Compared after trim() so that surrounding whitespace in the rendered answer does not
        // fail the check.
        assertEquals("Buka menu Daftar, isi data dan masukkan kode OTP.",
                ((TextView) answer.findViewById(R.id.tvTitle)).getText().toString().trim());
    }
}
