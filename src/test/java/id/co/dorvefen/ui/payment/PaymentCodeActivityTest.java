/*
 * Pays for coupons with a six-digit payment code against the test backend. pay logs a seeded
 * account in with its PIN and starts the code screen with a PaymentItem and method 20. It then
 * types the code and taps pay. The tests check the status screen and result after a good payment,
 * the toast after a server refusal, and the dialog shown for a short code.
 */
package id.co.dorvefen.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.ui.payment.status.PaymentStatusActivity;
import id.co.dorvefen.ui.register.NewAccount;
import id.co.dorvefen.util.PaytrenPinView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentCodeActivityTest {

    private static final String PHONE = "6289876543210";

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Coupons for course c-105, paid from the deposit (method 20) with the given code. */
    private PaymentCodeActivity pay(int quantity, String code) {
        // Logs in before the activity is built, so the seeded session's token is already saved
        // when the screen starts.
        NewAccount.logIn(PHONE, "246810", "partnerapp");
        // 100000 is the unit price here: quantity 1 costs 100000, quantity 2 costs 200000, and
        // quantity 500 costs 50000000.
        PaymentItem coupons = new PaymentItem(PaymentItem.TYPE_COUPON, "c-105", "", quantity, 100000,
                "Strategi Media Sosial", "Rina Wijaya", 10, 10, 3000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentCodeActivity.class)
                .putExtra("payment_item", coupons).putExtra("payment_method", 20);
        PaymentCodeActivity activity = Robolectric.buildActivity(PaymentCodeActivity.class, intent).setup().get();
        ((PaytrenPinView) activity.findViewById(R.id.etPaymentCode)).setText(code);
        activity.findViewById(R.id.btnPay).performClick();
        return activity;
    }

    @Test
    public void paidItemOpensItsStatus() {
        // Tops up method 20 with exactly the 100000 that one coupon costs.
        TestBackend.start().topUp(PHONE, 20, 100000);
        PaymentCodeActivity activity = pay(1, "654321");

        assertTrue(TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentStatusActivity.class.getName(), next.getComponent().getClassName());
        Invoice invoice = next.getParcelableExtra("invoice");
        assertEquals(100000, invoice.getAmount());
        // After opening the status screen the code screen sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeAndShortBalanceAreRefusedWithTheServerMessage() {
        PaymentCodeActivity wrongCode = pay(1, "000001");
        assertTrue(TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Gagal melakukan pembayaran Kode bayar salah", ShadowToast.getTextOfLatestToast());
        assertTrue(wrongCode.findViewById(R.id.btnPay).isEnabled());

        // Clearing the toasts makes the next wait see only the second payment's toast; otherwise
        // it would pass at once on the first one.
        ShadowToast.reset();
        // 500 coupons at 100000 each is far above the 100000 topped up in this class, so the
        // server refuses the payment with its message.
        PaymentCodeActivity shortBalance = pay(500, "654321");
        assertTrue(TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Gagal melakukan pembayaran Saldo tidak cukup", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shortBalance).getNextStartedActivity());
    }

    @Test
    public void codeShorterThanSixDigitsIsNotSent() {
        PaymentCodeActivity activity = pay(1, "65432");

        // A five-digit code is refused at once, with no wait, so the dialog is already showing
        // right after the click and the pay button stays enabled.
        assertEquals("Mohon masukkan kode bayar terlebih dahulu (6 digit)",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(activity.findViewById(R.id.btnPay).isEnabled());
    }
}
