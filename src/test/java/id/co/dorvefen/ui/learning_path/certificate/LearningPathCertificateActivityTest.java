/*
 * Runs the learning-path certificate screen under Robolectric against the test backend. Each test
 * registers a fresh account and opens the activity through open with a "uuid" extra. It then
 * checks whether the certificate card or the empty view with its message ends up visible. The
 * completed-path test first builds server state through the API clients. The gateway test instead
 * feeds a non-JSON error response straight into a presenter bound to the open activity.
 */
package id.co.dorvefen.ui.learning_path.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.request.CourseApi;
import id.co.dorvefen.api.request.PaymentApi;
import id.co.dorvefen.api.request.QuizApi;
import id.co.dorvefen.ui.event.EventsTestData;
import id.co.dorvefen.ui.register.NewAccount;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The certificate of a learning path, opened from the path's "Lihat Sertifikat" button with its "uuid".
 */
@RunWith(RobolectricTestRunner.class)
public class LearningPathCertificateActivityTest {

    /**
     * Runs once before any test, because both open and the direct API calls need the backend to
     * answer.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void login() {
        // Runs before each test, so every test acts as its own newly registered account and starts
        // with no enrolment or progress.
        NewAccount.register();
    }

    private static LearningPathCertificateActivity open(String uuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningPathCertificateActivity.class).putExtra("uuid", uuid);
        LearningPathCertificateActivity activity = Robolectric.buildActivity(LearningPathCertificateActivity.class, intent).setup().get();
        // The progress bar going GONE marks the end of loading, whether the result is the card or
        // the empty view. Asserting it makes a load that never ends fail here, not at a later view
        // check.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.pgBar).getVisibility() == View.GONE));
        return activity;
    }

    @Test
    public void showsCertificateOfCompletedPath() throws Exception {
        // The new student enrols in the free "Jalur Dasar Usaha" and finishes both of its courses.
        EventsTestData.api(PaymentApi.class).pay(EventsTestData.bearer(), "20", "000000", "", "learningPath", "lp-2", "", "1").execute();
        // One client is shared by the progress calls below, each sent with the same bearer as the
        // payment call.
        CourseApi courses = EventsTestData.api(CourseApi.class);
        courses.progressCourse("c-102", EventsTestData.bearer(), "t-31", 3).execute();
        // c-104 gets two progress calls, one for each of t-51 and t-52.
        courses.progressCourse("c-104", EventsTestData.bearer(), "t-51", 3).execute();
        courses.progressCourse("c-104", EventsTestData.bearer(), "t-52", 3).execute();
        // The quiz answers go as a JSON string that maps question ids to answer ids.
        EventsTestData.api(QuizApi.class).submit("t-32", EventsTestData.bearer(), "{\"q-321\":\"a-3211\",\"q-322\":\"a-3222\"}").execute();

        LearningPathCertificateActivity activity = open("lp-2");

        // The card is visible only if the server issued a certificate for the progress posted
        // above.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvCertificate).getVisibility());
        assertEquals("Akun Baru", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Jalur Dasar Usaha", ((TextView) activity.findViewById(R.id.tvLPTitle)).getText().toString());
        // One child in llSign means one signature row was built from the response.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llSign)).getChildCount());
    }

    @Test
    public void unfinishedPathShowsServerMessage() {
        // The fresh account has done nothing in lp-1, so the server refuses the certificate and
        // the screen shows the server's own text.
        LearningPathCertificateActivity activity = open("lp-1");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyView).getVisibility());
        assertEquals("Selesaikan semua kuliah di program belajar ini terlebih dahulu",
                ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void errorPageThatIsNotJsonShowsTheFailure() {
        // The screen is opened first so the presenter below has a live activity whose views it can
        // update.
        LearningPathCertificateActivity activity = open("lp-1");

        // a gateway in front of the server answers with its own page
        new LearningPathCertificatePresenterImpl("lp-1", activity).onResponse(null,
                Response.error(502, ResponseBody.create("<html><body>502 Bad Gateway</body></html>", MediaType.get("text/html"))));

        // The screen must show the fallback message instead of the HTML body, so a body that is
        // not JSON cannot break the error handling.
        assertEquals("coba lagi nanti", ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());
    }
}
