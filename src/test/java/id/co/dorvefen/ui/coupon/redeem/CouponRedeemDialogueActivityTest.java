/*
 * Checks the dialog that redeems a coupon code for course c-104. The redeem helper registers a
 * fresh account on every call, opens the dialog with the course as its extra, types a code and
 * clicks redeem. A valid code leads, once the backend answers, to the payment status screen
 * carrying an invoice with that code and a coupon payment, and the dialog finishes. A blank code
 * is refused at once, while an unknown one is refused only after the server check.
 */
package id.co.dorvefen.ui.coupon.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.ui.payment.status.PaymentStatusActivity;
import id.co.dorvefen.ui.register.NewAccount;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponRedeemDialogueActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** A new account redeems a code for course c-104 from the course page. */
    private CouponRedeemDialogueActivity redeem(String code) {
        // A new account on every call means each redemption starts from an account that has not
        // used any coupon yet.
        NewAccount.register();
        PaymentItem course = new PaymentItem(PaymentItem.TYPE_COURSE, "c-104", "", 1, 75000,
                "Public Speaking", "Andi Firmansyah", 8, 10, 2000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponRedeemDialogueActivity.class)
                .putExtra("payment_item", course);
        CouponRedeemDialogueActivity activity =
                Robolectric.buildActivity(CouponRedeemDialogueActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.tietCode)).setText(code);
        activity.findViewById(R.id.btnRedeem).performClick();
        return activity;
    }

    @Test
    public void redeemedCodeEnrolsAndOpensTheStatus() {
        CouponRedeemDialogueActivity activity = redeem("DVF8K2QZ");

        // The redemption request runs in the background, so the test first peeks without consuming
        // until an activity start is queued, and only then takes it.
        assertTrue(TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DVF8K2QZ", ((Invoice) next.getParcelableExtra("invoice")).getCouponCode());
        assertEquals(Payment.COUPON, ((Payment) next.getParcelableExtra("payment")).getPaymentMethod());
        // The dialog closes itself after a successful redemption.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAndUnknownCodesAreRefused() {
        // A code made of a single space counts as empty; the error is already set when the click
        // returns, so no wait is needed.
        CouponRedeemDialogueActivity empty = redeem(" ");
        assertEquals("Masukkan kode kupon", ((TextInputLayout) empty.findViewById(R.id.tilCode)).getError().toString());

        CouponRedeemDialogueActivity unknown = redeem("SALAH123");
        TextInputLayout codeLayout = unknown.findViewById(R.id.tilCode);
        // An unknown code is refused only once the backend replies, hence the wait for the error.
        assertTrue(TestBackend.waitFor(() -> codeLayout.getError() != null));
        assertEquals("Kode kupon tidak valid", codeLayout.getError().toString());
        // After the failed check the button is enabled again, so the user can correct the code and
        // retry.
        assertTrue(unknown.findViewById(R.id.btnRedeem).isEnabled());
    }
}
