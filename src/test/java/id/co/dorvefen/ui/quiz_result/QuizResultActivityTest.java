/*
 * Builds a QuizResult as the quiz screen passes it and checks how the result screen shows a pass
 * and a fail. The checks cover the headline, the correct count, the percentage, the recap behind
 * its button, and the retake that reopens the quiz.
 */
package id.co.dorvefen.ui.quiz_result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.QuizResult;
import id.co.dorvefen.model.Topic;
import id.co.dorvefen.ui.quiz.QuizActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizResultActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** As the quiz screen opens it after a submission. */
    private static QuizResultActivity open(boolean passed, int correct) {
        QuizResult result = new QuizResult();
        result.setQuizUuid("t-32");
        result.setTitle("Kuis Arus Kas");
        result.setChapterTitle("Bab 1 Arus Kas");
        result.setCorrectAnswerCount(correct);
        result.setQuestionCount(2);
        result.setPassed(passed);
        // The question lists follow correct: with 2 both questions are correct, with 1 the second
        // is incorrect, so in both branches the lists hold the two questions counted above.
        result.setCorrectQuestions(correct == 2 ? Arrays.asList("Arus kas masuk berasal dari?", "Anggaran dibuat untuk?")
                : Collections.singletonList("Arus kas masuk berasal dari?"));
        result.setIncorrectQuestions(correct == 2 ? Collections.emptyList() : Collections.singletonList("Anggaran dibuat untuk?"));
        // display_recap is false, as the quiz test expects QuizActivity to send after a
        // submission.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizResultActivity.class)
                .putExtra("quiz_result", result).putExtra("display_recap", false);
        return Robolectric.buildActivity(QuizResultActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void passShowsTheScoreAndTheRecap() {
        QuizResultActivity activity = open(true, 2);
        assertEquals("LULUS!", text(activity, R.id.tvInfo));
        assertEquals("2/2", text(activity, R.id.tvCorrect));
        // The percentage is correct answers over question count: 2 of 2 gives 100%, and 1 of 2 in
        // the failing test gives 50%.
        assertEquals("100%", text(activity, R.id.tvScorePercent));

        activity.findViewById(R.id.btnRecapQuiz).performClick();
        // Idling the main looper lets work queued by the recap click run before the answer text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Anda menjawab 2 dari 2 pertanyaan dengan benar", text(activity, R.id.tvAnswerInfo));
    }

    @Test
    public void failOffersTheQuizAgain() {
        QuizResultActivity activity = open(false, 1);
        assertEquals("BELUM LULUS!", text(activity, R.id.tvInfo));
        assertEquals("50%", text(activity, R.id.tvScorePercent));

        activity.findViewById(R.id.btnRetakeQuiz).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), next.getComponent().getClassName());
        // The retake passes the quiz uuid as a Topic under the quiz extra, the same extra
        // QuizActivity is opened with.
        assertEquals("t-32", ((Topic) next.getParcelableExtra("quiz")).getUuid());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result screen reports RESULT_OK and finishes.
        assertTrue(activity.isFinishing());
    }
}
