/*
 * Tests the ticket order screen, opened with an Event fetched through the API, with the officer
 * account logged in before each test. Participants are added either as the buyer or by looking up
 * a PayTren id in a dialog. Paying for e-8 leads to the payment status screen and ends the order.
 * Paying for e-10 passes a PaymentItem to the payment method screen without an invoice. Looking up
 * an id that is already listed, or an unknown one, keeps the add button disabled. Paying with no
 * participant is refused with a dialog.
 */
package id.co.dorvefen.ui.event.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.ui.event.EventsTestData;
import id.co.dorvefen.ui.payment.PaymentMethodActivity;
import id.co.dorvefen.ui.payment.status.PaymentStatusActivity;
import id.co.dorvefen.ui.register.NewAccount;
import id.co.dorvefen.util.PreferenceManager;

/**
 * The ticket order ("Data Peserta"), opened from the event page's buy button with the "event" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRegisterActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void login() throws Exception {
        // Every test starts logged in as the buyer; the e-8 test switches accounts briefly and
        // logs back in.
        EventsTestData.loginBudi();
    }

    /**
     * The Event is fetched fresh for each open, and the screen receives it as the "event"
     * parcelable.
     */
    private static EventRegisterActivity open(String eventUuid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventRegisterActivity.class)
                .putExtra("event", EventsTestData.event(eventUuid));
        return Robolectric.buildActivity(EventRegisterActivity.class, intent).setup().get();
    }

    private static LinearLayout participants(EventRegisterActivity activity) {
        return activity.findViewById(R.id.llParticipant);
    }

    /**
     * Adding the buyer must produce exactly one participant row.
     */
    private static void addMe(EventRegisterActivity activity) {
        activity.findViewById(R.id.tvAddAsParticipant).performClick();
        assertTrue(TestBackend.waitFor(() -> participants(activity).getChildCount() == 1));
    }

    /** Types a PayTren id in the add dialog and waits for the lookup's verdict. */
    private static AlertDialog lookUp(EventRegisterActivity activity, String paytrenId) {
        // Every call opens a new dialog, which is the latest one the shadow records.
        activity.findViewById(R.id.tvAddParticipant).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPaytrenId)).setText(paytrenId);
        // Advances the main looper's clock by a second, so that work delayed after typing can run
        // before the verdict is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The info line shows for found and refused ids alike, so it marks that the lookup has
        // ended.
        assertTrue(TestBackend.waitFor(() -> dialog.findViewById(R.id.tvInfo).getVisibility() == View.VISIBLE));
        return dialog;
    }

    @Test
    public void registersFoundParticipantForFreeEvent() throws Exception {
        // A new account, so no other test has registered the participant for e-8.
        NewAccount.register();
        // The new account's id is read right after it registers, before the next login replaces
        // the session.
        String participant = PreferenceManager.getInstance().getIdPaytren();
        // Logging back in makes the officer account the buyer, with the new account only as
        // participant.
        EventsTestData.loginBudi();
        EventRegisterActivity activity = open("e-8");

        AlertDialog dialog = lookUp(activity, participant);
        assertEquals("user ditemukan : Akun Baru", ((TextView) dialog.findViewById(R.id.tvInfo)).getText().toString());
        // Adding the found user closes the lookup into one participant row.
        dialog.findViewById(R.id.btnAddToParticipant).performClick();
        assertEquals(1, participants(activity).getChildCount());
        assertEquals("Total 1 Peserta", ((TextView) activity.findViewById(R.id.tvParticipantCount)).getText().toString());

        activity.findViewById(R.id.btnPay).performClick();

        // The payment call answers later, so the next activity is polled for.
        assertTrue(TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent paid = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentStatusActivity.class.getName(), paid.getComponent().getClassName());
        Invoice invoice = paid.getParcelableExtra("invoice");
        // The status screen, built from the intent it was given, shows the invoice number it
        // received.
        PaymentStatusActivity status = Robolectric.buildActivity(PaymentStatusActivity.class, paid).setup().get();
        assertEquals("Invoice No. " + invoice.getInvoiceNumber(),
                ((TextView) status.findViewById(R.id.tvInvoiceNo)).getText().toString());
        // The order screen ends itself once the payment goes through.
        assertTrue(activity.isFinishing());
        // The backend now holds an e-8 ticket for the new account's id under its name.
        assertEquals("Akun Baru", EventsTestData.ticketOf("e-8", participant).getParticipantName());
    }

    @Test
    public void addsBuyerAndGoesToPaymentForPaidEvent() throws Exception {
        EventRegisterActivity activity = open("e-10");
        addMe(activity);
        // The buyer's row carries the buyer mark, and the add-as-me link is hidden so the buyer
        // cannot be added twice.
        assertEquals(View.VISIBLE, participants(activity).getChildAt(0).findViewById(R.id.tvBuyer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvAddAsParticipant).getVisibility());

        activity.findViewById(R.id.btnPay).performClick();

        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentMethodActivity.class.getName(), payment.getComponent().getClassName());
        PaymentItem item = payment.getParcelableExtra("payment");
        assertEquals("e-10", item.getUuid());
        // No invoice exists before the method is chosen, so only the payment item is passed.
        assertEquals(null, payment.getParcelableExtra("invoice"));
    }

    @Test
    public void rejectsDuplicateAndUnknownParticipants() throws Exception {
        EventRegisterActivity activity = open("e-10");
        addMe(activity);

        // PT0001 is the buyer's own id, already listed by addMe, so the lookup refuses it.
        AlertDialog duplicate = lookUp(activity, "PT0001");
        assertEquals("Peserta sudah tertera di list peserta", ((TextView) duplicate.findViewById(R.id.tvInfo)).getText().toString());
        assertTrue(!duplicate.findViewById(R.id.btnAddToParticipant).isEnabled());
        // Dismissed so that the next lookup's dialog is the latest one.
        duplicate.dismiss();

        // No account has this id, so adding stays disabled.
        AlertDialog unknown = lookUp(activity, "PT9999");
        assertTrue(!unknown.findViewById(R.id.btnAddToParticipant).isEnabled());
        // Neither refused lookup added a row.
        assertEquals(1, participants(activity).getChildCount());
    }

    @Test
    public void payingWithoutParticipantsAsksForOne() throws Exception {
        EventRegisterActivity activity = open("e-8");

        activity.findViewById(R.id.btnPay).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mohon tambah peserta terlebih dahulu",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No activity starts while the participant list is empty.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
