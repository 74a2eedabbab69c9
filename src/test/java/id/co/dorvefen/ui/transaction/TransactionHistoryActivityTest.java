/*
 * Creates a fresh account through ScreensSession, tops up its balance on TestBackend and buys two
 * courses, paying with methods 20 and 11. It then checks TransactionHistoryActivity: the deposit
 * balance, two list rows and the filter label "Semua". Choosing the deposit option in
 * TransactionFilterSheet leaves one row and sets the label from Payment.getPaymentMethodText(20).
 * Choosing the rbPUT option leaves no rows and shows the empty view. A second test opens the main
 * voucher info and expects a MessageBottomSheet with no action button.
 */
package id.co.dorvefen.ui.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.bottomsheet.MessageBottomSheet;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.ui.ScreensSession;
import id.co.dorvefen.util.DateFormatter;
import id.co.dorvefen.util.PreferenceManager;

/**
 * Balance and transaction history: two purchases paid from two balances, then the list filtered
 * to one payment method through the filter sheet, and to one with no purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void showsBalancesAndFiltersTheHistoryByPaymentMethod() {
        String phone = ScreensSession.newAccount("Rina Lestari");
        String token = PreferenceManager.getInstance().getToken();
        // The account's payment code is sent as the PIN for both purchases.
        String paymentCode = TestBackend.start().paymentCode(phone);
        // The top-up goes to method 20, the same method the first purchase pays with.
        TestBackend.start().topUp(phone, 20, 500000);
        // The enrollment response reports the remaining balance as voucher_balance, and the screen
        // must show that figure in the deposit field.
        int deposit = ScreensSession.post(token, "courses/c-105/enrollment", "payment_method", "20", "pin", paymentCode)
                .get("voucher_balance").getAsInt();
        // The second course is paid with method 11, so the deposit filter later leaves only the
        // first course.
        ScreensSession.post(token, "courses/c-102/enrollment", "payment_method", "11", "pin", paymentCode);

        TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvContent);
        TextView depositView = activity.findViewById(R.id.tvDepositBalance);
        // The list and the balance both load from the backend, so the wait covers both: two rows
        // and non-empty deposit text.
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && depositView.length() > 0));
        // The expected text comes from DateFormatter.formatBalance applied to the balance the
        // server returned.
        assertEquals(DateFormatter.formatBalance(deposit), depositView.getText().toString());
        assertEquals("Semua", ((TextView) activity.findViewById(R.id.tvFilter)).getText().toString());

        activity.findViewById(R.id.llFilter).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TransactionFilterSheet sheet = null;
        // Every fragment is scanned and the last TransactionFilterSheet found is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TransactionFilterSheet) {
                sheet = (TransactionFilterSheet) f;
            }
        }
        // Clicking the deposit radio button applies the filter; the test presses no confirm
        // button.
        sheet.getView().findViewById(R.id.rbDeposit).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Payment.getPaymentMethodText(20), ((TextView) activity.findViewById(R.id.tvFilter)).getText().toString());
        // Rows exist as children only after layout, so the list is laid out before getChildAt(0)
        // is read.
        ScreensSession.layout(list);
        assertEquals("Strategi Media Sosial",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvItemName)).getText().toString());

        activity.findViewById(R.id.llFilter).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A sheet from the first opening may still be in the manager, so the option is clicked
        // only on a sheet that has a live view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TransactionFilterSheet && f.getView() != null) {
                f.getView().findViewById(R.id.rbPUT).performClick();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // No purchase used this method, so the list gives way to the empty view with the "Data
        // Tidak Ditemukan" title.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.llEmptyView).getVisibility());
        assertEquals("Data Tidak Ditemukan", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void pointInfoOpensAMessageSheet() {
        // The new account has no purchases; only the info sheet matters here.
        ScreensSession.newAccount("Rina Lestari");
        TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();

        activity.findViewById(R.id.tvMainVoucherInfo).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        MessageBottomSheet sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageBottomSheet) {
                sheet = (MessageBottomSheet) f;
            }
        }
        assertEquals("Poin Utama", ((TextView) sheet.getView().findViewById(R.id.tvBottomSheetTitle)).getText().toString());
        // The sheet is only informative: its action button is hidden.
        assertEquals(android.view.View.GONE, sheet.getView().findViewById(R.id.btnBottomSheetAction).getVisibility());
    }
}
