/*
 * Checks the dialog that buys coupons for a course. It receives the course as a PaymentItem extra,
 * reads a quantity and, when that is valid, hands a coupon-type PaymentItem to the payment method
 * screen. The buy helper builds the activity, types the quantity and clicks purchase. Each test
 * then inspects the started intent or the field's error straight away, without waiting on the
 * backend.
 */
package id.co.dorvefen.ui.coupon.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.ui.payment.PaymentMethodActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponPurchaseDialogueActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Opens the dialog for course c-105 as the course page does, and asks for the given quantity. */
    private CouponPurchaseDialogueActivity buy(String quantity) {
        // The course is c-105 with a quantity of 1 and a price of 100000; later only the type,
        // uuid and quantity of the outgoing item are asserted.
        PaymentItem course = new PaymentItem(PaymentItem.TYPE_COURSE, "c-105", "", 1, 100000,
                "Strategi Media Sosial", "Rina Wijaya", 10, 10, 3000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponPurchaseDialogueActivity.class)
                .putExtra("payment_item", course);
        CouponPurchaseDialogueActivity activity =
                Robolectric.buildActivity(CouponPurchaseDialogueActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etCouponQuantity)).setText(quantity);
        activity.findViewById(R.id.btnPurchase).performClick();
        return activity;
    }

    @Test
    public void chosenQuantityOfCouponsGoesToPayment() {
        CouponPurchaseDialogueActivity activity = buy("3");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentMethodActivity.class.getName(), next.getComponent().getClassName());
        PaymentItem coupons = next.getParcelableExtra("payment");
        // The outgoing item switches its type from course to coupon but keeps the course uuid, and
        // its quantity is the typed 3 rather than the course's 1.
        assertEquals(PaymentItem.TYPE_COUPON, coupons.getItemType());
        assertEquals("c-105", coupons.getUuid());
        assertEquals(3, coupons.getQty());
    }

    @Test
    public void noCouponIsRefused() {
        // A quantity of zero is rejected on the spot: the field shows an error and no activity is
        // started, so getNextStartedActivity returns null.
        CouponPurchaseDialogueActivity activity = buy("0");

        assertEquals("Masukkan jumlah kupon",
                ((EditText) activity.findViewById(R.id.etCouponQuantity)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
