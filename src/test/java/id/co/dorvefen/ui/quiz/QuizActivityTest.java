/*
 * Runs a two-question quiz end to end. A new account is signed up and enrolled in course c-102,
 * and the quiz screen loads topic t-32 from the backend. One right and one wrong answer are
 * picked, and the submission starts QuizResultActivity for a result. Both the result in its intent
 * and the submission stored on the backend are checked.
 */
package id.co.dorvefen.ui.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.QuizResult;
import id.co.dorvefen.model.Topic;
import id.co.dorvefen.ui.course.CourseTestAccount;
import id.co.dorvefen.ui.quiz_result.QuizResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Clicks each radio button whose text equals answer; if none matches, nothing is clicked.
     */
    private static void choose(QuizActivity activity, String answer) {
        RadioGroup choices = activity.findViewById(R.id.rgMultipleChoice);
        for (int i = 0; i < choices.getChildCount(); i++) {
            RadioButton choice = (RadioButton) choices.getChildAt(i);
            if (choice.getText().toString().equals(answer)) {
                choice.performClick();
            }
        }
    }

    @Test
    public void answersAreSubmittedAndTheResultOpens() {
        String token = CourseTestAccount.signUp();
        CourseTestAccount.enroll(token, "c-102");
        // the course page passes the quiz topic
        Topic topic = new Topic();
        topic.setUuid("t-32");
        topic.setTitle("Kuis Arus Kas");
        topic.setResourceType(4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("quiz", topic);
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        // Polls until the start button shows, which is the point where the test can begin the
        // quiz.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.btnStart).getVisibility() == View.VISIBLE));

        activity.findViewById(R.id.btnStart).performClick();
        choose(activity, "Penjualan");
        activity.findViewById(R.id.btnNext).performClick();
        choose(activity, "Menghabiskan uang");
        // This Next is on the last question, and it leads to the submission and the result screen.
        activity.findViewById(R.id.btnNext).performClick();

        // The result screen is started for a result, so the ForResult queue is read, not the plain
        // one.
        assertTrue(TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QuizResultActivity.class.getName(), next.getComponent().getClassName());
        QuizResult result = next.getParcelableExtra("quiz_result");
        assertEquals(1, result.getCorrectAnswerCount());
        assertEquals(2, result.getQuestionCount());
        assertFalse(result.isPassed());
        assertFalse(next.getBooleanExtra("display_recap", true));
        // Reads the submission back from the backend to confirm it scored the same single correct
        // answer.
        assertEquals(1, CourseTestAccount.get("quiz/t-32/submissions", token).getAsJsonObject("payload")
                .get("correct_answer_count").getAsInt());
    }
}
