/*
 * Opens the payment-status screen with extras built in the test. One case is a coupon purchase
 * with an invoice and a Payment; the other is a failure with only a message. It checks the texts
 * shown and where the continue button leads. Back is blocked with a dialog after a success but
 * closes the screen after a failure.
 */
package id.co.dorvefen.ui.payment.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentStatusActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    private PaymentStatusActivity open(Intent intent) {
        return Robolectric.buildActivity(PaymentStatusActivity.class, intent).setup().get();
    }

    @Test
    public void boughtCouponsLeadToTheCouponList() {
        // Gson maps the snake_case keys onto Invoice; payment_amount 200000 equals 2 coupons at
        // 100000.
        Invoice invoice = new Gson().fromJson("{\"invoice_number\":\"INV/20240305/000042\",\"payment_amount\":200000,"
                + "\"payment_method\":20,\"quantity\":2,\"purchasable_uuid\":\"c-105\",\"cashback_amount\":6000}", Invoice.class);
        PaymentItem coupons = new PaymentItem(PaymentItem.TYPE_COUPON, "c-105", "", 2, 100000,
                "Strategi Media Sosial", "Rina Wijaya", 10, 10, 3000);
        PaymentStatusActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PaymentStatusActivity.class)
                .putExtra("invoice", invoice).putExtra("payment", new Payment(coupons, 20, "")));

        assertEquals("Invoice No. INV/20240305/000042", ((TextView) activity.findViewById(R.id.tvInvoiceNo)).getText().toString());
        assertEquals("Kupon Anda sudah tersimpan di List Kupon", ((TextView) activity.findViewById(R.id.tvInfo1)).getText().toString());
        activity.onBackPressed();
        // Back after a success does not finish the screen; a dialog is shown instead.
        assertFalse(activity.isFinishing());
        assertEquals("Silakan klik Lihat Kupon",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        activity.findViewById(R.id.btnContinue).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // For a coupon purchase, continue starts MainActivity with redirect 5.
        assertEquals(5, next.getIntExtra("redirect", 0));
    }

    @Test
    public void failureShowsTheMessageAndLetsTheUserBack() {
        // Without an invoice extra the screen shows the failure state built from the message
        // extra.
        PaymentStatusActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PaymentStatusActivity.class)
                .putExtra("message", "Saldo tidak cukup"));

        // The title is the fixed failure sentence, a newline, then the message extra.
        assertEquals("Ups! Pemotongan saldo Anda tidak berhasil kami lakukan.\nSaldo tidak cukup",
                ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The continue button is hidden on failure.
        assertEquals(View.GONE, activity.findViewById(R.id.btnContinue).getVisibility());
        activity.onBackPressed();
        assertEquals(true, activity.isFinishing());
    }
}
