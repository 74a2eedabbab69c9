/*
 * Checks the coupon grid screen against the test backend. A signed-in account that owns coupon
 * DVF8K2QZ sees it and can open its detail, while a freshly registered account gets the empty-list
 * message instead. Each test signs in first, then builds the activity, then waits for the data
 * that loads in the background before asserting.
 */
package id.co.dorvefen.ui.coupon.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.Coupon;
import id.co.dorvefen.ui.coupon.detail.CouponDetailActivity;
import id.co.dorvefen.ui.register.NewAccount;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void ownCouponOpensItsDetail() {
        // Signs in the fixed account that owns the coupon; a newly registered account would leave
        // the grid empty.
        NewAccount.logIn("081234567890", "rahasia123", "dorvefen");
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gvCoupon);
        // The grid fills only after the backend replies, so items are read only once the count
        // rises above zero.
        assertTrue(TestBackend.waitFor(() -> grid.getAdapter().getCount() > 0));

        int position = 0;
        // The order the backend returns is not fixed, so the test scans positions until it meets
        // the coupon's code instead of assuming position 0.
        while (!"DVF8K2QZ".equals(((Coupon) grid.getAdapter().getItem(position)).getCode())) {
            position++;
        }
        View cell = grid.getAdapter().getView(position, null, grid);
        assertEquals("Public Speaking", ((TextView) cell.findViewById(R.id.tvCourseName)).getText().toString());
        // The position doubles as the item id; the click goes through the grid's item listener,
        // which is what starts the detail screen checked below.
        grid.performItemClick(cell, position, position);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DVF8K2QZ", ((Coupon) next.getParcelableExtra("coupon")).getCode());
    }

    @Test
    public void accountWithoutCouponsIsTold() {
        // A brand-new account owns no coupons, which is what drives the empty state.
        NewAccount.register();
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.tvMessage);

        assertTrue(TestBackend.waitFor(() -> message.getVisibility() == View.VISIBLE));
        assertEquals("Kamu belum memiliki kupon", message.getText().toString());
    }
}
