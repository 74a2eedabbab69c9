/*
 * Runs one user journey through the score recap, the certificate and the certificate's share
 * action, against the backend replacement. A new account completes the free course before the
 * recap opens with the completion popup's extras, so the recap has a result to load. Each screen
 * fills its views only after the backend replies, so the test polls with waitFor before it reads
 * them. The certificate is built from the intent the recap started, which also checks that those
 * extras are enough for it to load.
 */
package id.co.dorvefen.ui.course.score_recap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.course.CourseTestAccount;
import id.co.dorvefen.ui.course.certificate.CertificateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreRecapActivityTest {

    @BeforeClass
    public static void startBackend() {
        // The backend replacement has to be running before any activity below loads its data
        // during setup.
        TestBackend.start();
    }

    @Test
    public void recapLeadsToTheCertificate() {
        // The course has to be finished before the recap opens, or the recap would have no
        // accumulated score to show.
        CourseTestAccount.completeFreeCourse(CourseTestAccount.signUp());
        // the extras the course page's completion popup passes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreRecapActivity.class)
                .putExtra("uuid", "c-102").putExtra("pac", 5).putExtra("show_certificate", true);
        // setup() runs create, start and resume, so the recap has already asked for its data when
        // this returns, though the reply may not have arrived yet.
        ScoreRecapActivity recap = Robolectric.buildActivity(ScoreRecapActivity.class, intent).setup().get();

        LinearLayout scores = recap.findViewById(R.id.llRecap);
        // The score layout turns visible only once the reply is handled, so reading the score
        // before this would see an unfilled view.
        assertTrue(TestBackend.waitFor(() -> scores.getVisibility() == View.VISIBLE));
        assertEquals("100", ((TextView) recap.findViewById(R.id.tvAccumulatedScore)).getText().toString());
        recap.findViewById(R.id.btnCertificate).performClick();

        // The certificate is started for a result, so it is taken from the for-result queue and
        // not from the plain next-started one.
        Intent next = shadowOf(recap).getNextStartedActivityForResult().intent;
        assertEquals(CertificateActivity.class.getName(), next.getComponent().getClassName());
        CertificateActivity certificate = Robolectric.buildActivity(CertificateActivity.class, next).setup().get();
        assertTrue(TestBackend.waitFor(() -> certificate.findViewById(R.id.svContent).getVisibility() == View.VISIBLE));
        assertEquals("Dewi Lestari", ((TextView) certificate.findViewById(R.id.tvName)).getText().toString());
        assertEquals("100%", ((TextView) certificate.findViewById(R.id.tvScore)).getText().toString());
        // The PAC text matches the 5 the recap received in its "pac" extra.
        assertEquals("5 PAC", ((TextView) certificate.findViewById(R.id.tvPAC)).getText().toString());

        // the toolbar's share saves the certificate image and offers it to other apps
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Anything started earlier is dropped so that the wait below sees only what the share
        // action starts.
        shadowOf(certificate).clearNextStartedActivities();
        shadowOf(certificate).clickMenuItem(R.id.action_share);
        // The chooser is not started at once after the click, so the test polls for it.
        assertTrue(TestBackend.waitFor(() -> shadowOf(certificate).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(certificate).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Bagikan Melalui...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // A content scheme means the image goes out as a provider URI and not as a raw file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
