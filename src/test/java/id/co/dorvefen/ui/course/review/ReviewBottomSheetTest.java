/*
 * Checks the review sheet that the course page shows for a completed course. The helper signs up,
 * completes the free course c-102 through the backend, opens its page and waits until a
 * ReviewBottomSheet with a created view is attached. One test fills all three ratings and the
 * feedback, submits, and checks the success toast and the backend's has_reviewed flag. The other
 * leaves one rating empty and checks that only that row turns red and nothing is recorded.
 */
package id.co.dorvefen.ui.course.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.course.CourseTestAccount;
import id.co.dorvefen.ui.course.DeviceStorageShadow;
import id.co.dorvefen.ui.course.detail.CourseDetailActivity;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceStorageShadow.class)
public class ReviewBottomSheetTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** A finished course asks for a review as soon as its page opens. */
    private static ReviewBottomSheet openFinishedCourse() {
        // The course is completed before the page opens, so the page already sees it as finished
        // when it loads.
        CourseTestAccount.completeFreeCourse(CourseTestAccount.signUp());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra(CourseDetailActivity.Companion.getCourseIdKey(), "c-102");
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // The sheet is added after the course loads; waiting for its view as well ensures that
        // requireView succeeds.
        assertTrue(TestBackend.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ReviewBottomSheet && f.getView() != null)));
        return (ReviewBottomSheet) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReviewBottomSheet).findFirst().get();
    }

    @Test
    public void ratingsReachTheServer() {
        ReviewBottomSheet sheet = openFinishedCourse();
        View view = sheet.requireView();
        ((RatingBar) view.findViewById(R.id.rbCourseContent)).setRating(5);
        ((RatingBar) view.findViewById(R.id.rbCourseMedia)).setRating(4);
        ((RatingBar) view.findViewById(R.id.rbCourseBenefit)).setRating(3);
        ((EditText) view.findViewById(R.id.etFeedback)).setText("Sangat bermanfaat");

        view.findViewById(R.id.btnSubmit).performClick();

        // The toast follows the server's reply, so it is awaited before the backend is asked.
        assertTrue(TestBackend.waitFor(() -> "Rating berhasil dilakukan".equals(ShadowToast.getTextOfLatestToast())));
        // This is the token signUp stored on the device, so it belongs to the account that
        // submitted the review.
        String token = id.co.dorvefen.util.PreferenceManager.getInstance().getToken();
        assertTrue(CourseTestAccount.get("courses/c-102", token).getAsJsonObject("payload").get("has_reviewed").getAsBoolean());
    }

    @Test
    public void aMissingRatingIsMarkedAndNothingIsSent() {
        ReviewBottomSheet sheet = openFinishedCourse();
        View view = sheet.requireView();
        ((RatingBar) view.findViewById(R.id.rbCourseContent)).setRating(5);
        ((RatingBar) view.findViewById(R.id.rbCourseBenefit)).setRating(3);

        // The media rating is left at zero when submit is clicked.
        view.findViewById(R.id.btnSubmit).performClick();

        // Only the missing media row switches to the red outline; a filled row keeps the normal
        // one.
        assertEquals(R.drawable.outline_round_red,
                shadowOf(view.findViewById(R.id.llMedia).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.outline_round,
                shadowOf(view.findViewById(R.id.llContent).getBackground()).getCreatedFromResId());
        String token = id.co.dorvefen.util.PreferenceManager.getInstance().getToken();
        // The backend flag stays false, showing that nothing was recorded for the incomplete
        // review.
        assertTrue(!CourseTestAccount.get("courses/c-102", token).getAsJsonObject("payload").get("has_reviewed").getAsBoolean());
    }
}
