/*
 * Builds CouponDetailActivity with a Coupon passed as the "coupon" extra, then checks the shown
 * code and remaining uses. It also checks the clipboard after copying, and the share chooser and
 * logged Answers event after sharing. The coupon comes only from the intent.
 */
package id.co.dorvefen.ui.coupon.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.Coupon;
import id.co.dorvefen.util.Constants;

/**
 * A course coupon: its code and remaining uses, copying the code and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void showsCopiesAndSharesTheCode() {
        Coupon coupon = new Coupon();
        coupon.setCode("HEMAT50");
        coupon.setCourseTitle("Dasar Pemasaran Digital");
        coupon.setCourseUuid("course-1");
        // Quota and used count are chosen so the remaining count is easy to verify.
        coupon.setQuota(10);
        coupon.setUsedCount(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra("coupon", coupon);
        CouponDetailActivity activity = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();

        assertEquals("HEMAT50", ((TextView) activity.findViewById(R.id.tvCouponCode)).getText().toString());
        // Remaining uses are quota minus used: 10 − 3 = 7.
        assertEquals("7", ((TextView) activity.findViewById(R.id.tvCouponLeft)).getText().toString());

        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HEMAT50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Counting events before the share click lets the new event be found at that index,
        // whatever earlier tests logged.
        int logged = Answers.getInstance().getLoggedEvents().size();
        activity.findViewById(R.id.btnShareCode).performClick();
        // Sharing starts a chooser, and the real send intent sits inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The code appears wrapped in asterisks in the shared text.
        assertTrue(text.contains("*HEMAT50*"));
        // The link uses Constants.API_BASE_URL, not the stub server's API_URL, plus the coupon's
        // course uuid.
        assertTrue(text.endsWith(Constants.API_BASE_URL + "/course.php?uuid=course-1"));
        assertTrue(Answers.getInstance().getLoggedEvents().get(logged) instanceof ShareEvent);
    }
}
