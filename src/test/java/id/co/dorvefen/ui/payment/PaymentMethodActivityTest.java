/*
 * Checks the payment-method screen for a course priced at 100000. It covers the summary, the four
 * methods loaded with the account's balances, the method passed on to PaymentCodeActivity, and the
 * refusal of a method that cannot cover the total. openForCourse registers a fresh account, tops
 * up method 20, opens the screen and waits for the list.
 */
package id.co.dorvefen.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.ui.register.NewAccount;
import id.co.dorvefen.util.DateFormatter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PaymentMethodActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Opens the screen for course c-105 as the course page does (method 1: vouchers allowed). */
    private PaymentMethodActivity openForCourse() {
        NewAccount account = NewAccount.register();
        // Only method 20 is topped up, with 150000, which covers the 100000 total.
        TestBackend.start().topUp(account.phone, 20, 150000);
        PaymentItem course = new PaymentItem(PaymentItem.TYPE_COURSE, "c-105", "", 1, 100000,
                "Strategi Media Sosial", "Rina Wijaya", 10, 10, 3000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMethodActivity.class)
                .putExtra("method", 1).putExtra("payment", course);
        PaymentMethodActivity activity = Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup().get();
        RecyclerView methods = activity.findViewById(R.id.rvPaymentMethod);
        // The list is filled from the backend, so this polls until all four methods are in the
        // adapter.
        assertTrue(TestBackend.waitFor(() -> methods.getAdapter().getItemCount() == 4));
        // Runs main-looper tasks due within the next 100 ms, so work posted after the data arrives
        // is done before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out view, so the
     * rows read here must fit in the 411 by 891 dp window set on the class.
     */
    private View row(PaymentMethodActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.rvPaymentMethod)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void summaryAndBalancesLeadToThePaymentCode() {
        PaymentMethodActivity activity = openForCourse();
        assertEquals("Strategi Media Sosial", ((TextView) activity.findViewById(R.id.tvItemName)).getText().toString());
        // Expected amounts come from DateFormatter, so the checks follow the app's own money
        // formatting.
        assertEquals(DateFormatter.format(100000), ((TextView) activity.findViewById(R.id.tvTotal)).getText().toString());
        assertEquals("Saldo Dompetku", ((TextView) row(activity, 0).findViewById(R.id.tvPaymentMethod)).getText().toString());
        assertEquals(DateFormatter.format(150000), ((TextView) row(activity, 0).findViewById(R.id.tvBalance)).getText().toString());

        activity.findViewById(R.id.btnPay).performClick();
        // With no row tapped, pay opens the code screen with method 20, the row shown first.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20, next.getIntExtra("payment_method", -1));
    }

    @Test
    public void reboundRowsKeepTheUsersChoiceAndTheirOwnStyle() {
        NewAccount account = NewAccount.register();
        TestBackend.start().topUp(account.phone, 20, 150000);
        // Method 11 also gets 150000, so the row at position 1 can cover the total and be chosen.
        TestBackend.start().topUp(account.phone, 11, 150000);
        PaymentItem course = new PaymentItem(PaymentItem.TYPE_COURSE, "c-105", "", 1, 100000,
                "Strategi Media Sosial", "Rina Wijaya", 10, 10, 3000);
        // Built inline instead of through openForCourse, because two methods must be topped up
        // before the screen loads.
        PaymentMethodActivity activity = Robolectric.buildActivity(PaymentMethodActivity.class,
                new Intent().putExtra("method", 1).putExtra("payment", course)).setup().get();
        RecyclerView methods = activity.findViewById(R.id.rvPaymentMethod);
        assertTrue(TestBackend.waitFor(() -> methods.getAdapter().getItemCount() == 4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PaymentMethodAdapter adapter = (PaymentMethodAdapter) methods.getAdapter();
        PaymentMethodAdapter.PaymentMethodViewHolder preferred =
                (PaymentMethodAdapter.PaymentMethodViewHolder) methods.findViewHolderForAdapterPosition(0);

        // Poin Utama is picked, then the preferred row (Saldo Dompetku) is bound again, as when
        // it is scrolled back into view.
        row(activity, 1).performClick();
        // Calling onBindViewHolder directly replays a rebind of row 0; pay must still send method
        // 11, so the chosen method has to survive that rebind.
        adapter.onBindViewHolder(preferred, 0);
        activity.findViewById(R.id.btnPay).performClick();
        assertEquals(11, shadowOf(activity).getNextStartedActivity().getIntExtra("payment_method", -1));

        // The preferred row's view recycled for Poin Ekstra, which cannot cover the total.
        adapter.onBindViewHolder(preferred, 2);
        // Once row 0's holder is bound to position 2, its name text must take that row's color
        // rather than keep the one from its previous binding.
        assertEquals(Color.parseColor("#4a4a4a"),
                ((TextView) preferred.itemView.findViewById(R.id.tvPaymentMethod)).getCurrentTextColor());
    }

    @Test
    public void methodThatCannotCoverTheTotalIsRefused() {
        PaymentMethodActivity activity = openForCourse();
        View extraPoints = row(activity, 2);
        // The Poin Ekstra row, which cannot cover the total, is expected to show its vEnabled
        // view.
        assertEquals(View.VISIBLE, extraPoints.findViewById(R.id.vEnabled).getVisibility());
        extraPoints.performClick();

        assertEquals("Saldo metode pembayaran tidak cukup, harap gunakan metode pembayaran lainnya",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        activity.findViewById(R.id.btnPay).performClick();
        // The refused tap leaves the selection on method 20.
        assertEquals(20, shadowOf(activity).getNextStartedActivity().getIntExtra("payment_method", -1));
    }
}
