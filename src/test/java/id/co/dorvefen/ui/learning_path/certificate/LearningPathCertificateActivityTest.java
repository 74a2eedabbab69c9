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

/**
 * The certificate of a learning path, opened from the path's "Lihat Sertifikat" button with its "uuid".
 */
@RunWith(RobolectricTestRunner.class)
public class LearningPathCertificateActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void login() throws Exception {
        EventsTestData.loginBudi();
    }

    private static LearningPathCertificateActivity open(String uuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningPathCertificateActivity.class).putExtra("uuid", uuid);
        LearningPathCertificateActivity activity = Robolectric.buildActivity(LearningPathCertificateActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.pgBar).getVisibility() == View.GONE));
        return activity;
    }

    @Test
    public void showsCertificateOfCompletedPath() throws Exception {
        // Budi takes and finishes both courses of "Jalur Dasar Usaha" (c-102 is free, c-104 is paid).
        TestBackend.start().topUp(EventsTestData.BUDI_PHONE, 75000);
        PaymentApi payment = EventsTestData.api(PaymentApi.class);
        payment.pay(EventsTestData.bearer(), "20", "000000", "", "course", "c-102", "", "1").execute();
        payment.pay(EventsTestData.bearer(), "20", EventsTestData.BUDI_PAYMENT_CODE, "", "course", "c-104", "", "1").execute();
        CourseApi courses = EventsTestData.api(CourseApi.class);
        courses.progressCourse("c-102", EventsTestData.bearer(), "t-31", 3).execute();
        courses.progressCourse("c-104", EventsTestData.bearer(), "t-51", 3).execute();
        courses.progressCourse("c-104", EventsTestData.bearer(), "t-52", 3).execute();
        EventsTestData.api(QuizApi.class).submit("t-32", EventsTestData.bearer(), "{\"q-321\":\"a-3211\",\"q-322\":\"a-3222\"}").execute();

        LearningPathCertificateActivity activity = open("lp-2");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvCertificate).getVisibility());
        assertEquals("Budi Santoso", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Jalur Dasar Usaha", ((TextView) activity.findViewById(R.id.tvLPTitle)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llSign)).getChildCount());
    }

    @Test
    public void unfinishedPathShowsServerMessage() {
        LearningPathCertificateActivity activity = open("lp-1");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyView).getVisibility());
        assertEquals("Selesaikan semua kuliah di program belajar ini terlebih dahulu",
                ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());
    }
}
