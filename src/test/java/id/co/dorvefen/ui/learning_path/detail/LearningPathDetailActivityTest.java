/*
 * Runs the learning-path detail screen under Robolectric against the test backend. Each test
 * starts signed out and registers only if it needs an account. open starts the screen with the
 * lp_id, lp_title and lp_img extras and waits for the content. Follow and enrol results are
 * checked twice: on screen, and through held, which reads the path back from the server.
 */
package id.co.dorvefen.ui.learning_path.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.request.LearningPathApi;
import id.co.dorvefen.model.LearningPath;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.ui.event.EventsTestData;
import id.co.dorvefen.ui.payment.PaymentMethodActivity;
import id.co.dorvefen.ui.register.NewAccount;
import id.co.dorvefen.util.PreferenceManager;

/**
 * A learning path page, opened from the list, Home, the feed or the "Program Belajar" tab with the
 * "lp_id", "lp_title" and "lp_img" extras.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningPathDetailActivityTest {

    /**
     * Starts the backend once for the class, before any screen or API call.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void guest() {
        // Clears the session before each test, so a test without NewAccount.register acts as a
        // guest.
        PreferenceManager.getInstance().clearSession();
    }

    private static LearningPathDetailActivity open(String uuid, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningPathDetailActivity.class)
                .putExtra("lp_id", uuid).putExtra("lp_title", title).putExtra("lp_img", "");
        LearningPathDetailActivity activity = Robolectric.buildActivity(LearningPathDetailActivity.class, intent).setup().get();
        // Waits for two things: the loader hidden and the content shown. The null checks let the
        // condition run before those views exist.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.pbLearningPath) != null
                && activity.findViewById(R.id.pbLearningPath).getVisibility() == View.GONE
                && activity.findViewById(R.id.svContent) != null
                && activity.findViewById(R.id.svContent).getVisibility() == View.VISIBLE));
        return activity;
    }

    private static LearningPath held(String uuid) throws Exception {
        // Reads the server's stored view of the path with the current account's bearer. It checks
        // what the action recorded, not only what the screen shows.
        return EventsTestData.api(LearningPathApi.class).getItem(uuid, EventsTestData.bearer()).execute().body().getPayload();
    }

    @Test
    public void showsPathAndItsCourses() {
        LearningPathDetailActivity activity = open("lp-1", "Jalur Pemasar");

        assertEquals("Rina Wijaya", ((TextView) activity.findViewById(R.id.tvInstructor)).getText().toString());
        // lp-1 is a paid path, so the buy button has the purchase label. Compare the free-path
        // label in enrollsInFreePath.
        assertEquals("Beli Program Belajar", ((TextView) activity.findViewById(R.id.btnBuy)).getText().toString());
        androidx.recyclerview.widget.RecyclerView courses = activity.findViewById(R.id.rvCourse);
        // The course list holds two courses for lp-1.
        assertEquals(2, courses.getAdapter().getItemCount());
    }

    @Test
    public void followingAsksGuestsToLogIn() {
        LearningPathDetailActivity activity = open("lp-1", "Jalur Pemasar");

        activity.findViewById(R.id.btnFollow).performClick();

        // No wait is needed here, because the login prompt for a guest appears at once, without a
        // server call.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Silakan login terlebih dahulu",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void followsPath() throws Exception {
        NewAccount.register();
        LearningPathDetailActivity activity = open("lp-1", "Jalur Pemasar");

        activity.findViewById(R.id.btnFollow).performClick();

        // The follow button hides only after the follow request succeeds, so the wait covers the
        // round trip.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.btnFollow).getVisibility() == View.GONE));
        assertEquals("Diikuti", ((TextView) activity.findViewById(R.id.tvLpStatus)).getText().toString());
        // Confirms that the server stored the follow, not just the screen.
        assertTrue(held("lp-1").isFollowed());
    }

    @Test
    public void enrollsInFreePath() throws Exception {
        NewAccount.register();
        LearningPathDetailActivity activity = open("lp-2", "Jalur Dasar Usaha");
        // The free path labels its button for free sign-up instead of purchase.
        assertEquals("Daftar Gratis", ((TextView) activity.findViewById(R.id.btnBuy)).getText().toString());

        activity.findViewById(R.id.btnBuy).performClick();

        // A successful free enrolment hides the buy button.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.btnBuy).getVisibility() == View.GONE));
        assertTrue(held("lp-2").isEnrolled());
    }

    @Test
    public void paidPathGoesToPaymentMethods() throws Exception {
        NewAccount.register();
        LearningPathDetailActivity activity = open("lp-1", "Jalur Pemasar");

        activity.findViewById(R.id.btnBuy).performClick();

        // A paid path opens the payment-method screen at once, with no server call.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentMethodActivity.class.getName(), payment.getComponent().getClassName());
        // The PaymentItem parcel carries the path's uuid, so the payment screen knows what is
        // being bought.
        assertEquals("lp-1", ((PaymentItem) payment.getParcelableExtra("payment")).getUuid());
        // Opening payment methods must not enrol the account on the server.
        assertTrue(!held("lp-1").isEnrolled());
    }
}
