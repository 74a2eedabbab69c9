/*
 * Tests the organiser's scanner through the stub CodeScannerView, whose decode(String) hands text
 * to the scanner as a camera read would. Before each test, Budi buys a ticket for event e-8 and
 * the organiser API marks it unattended; then the scanner is opened for that event. A known
 * booking code must lead to ParticipantVerificationActivity with the participant's details. A
 * malformed code and an unknown well-formed code must each raise a MessageBottomSheet and start
 * nothing.
 */
package id.co.dorvefen.ui.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.budiyev.android.codescanner.CodeScannerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.request.EventOrganizerApi;
import id.co.dorvefen.bottomsheet.MessageBottomSheet;
import id.co.dorvefen.model.EventTicket;
import id.co.dorvefen.model.Profile;
import id.co.dorvefen.ui.event.EventsTestData;
import id.co.dorvefen.ui.event.organizer.ParticipantVerificationActivity;

/**
 * The organiser's scanner, opened from the event page's scan button with the event "uuid" and "title".
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    /**
     * Replaced before each test, so each test scans a newly bought ticket.
     */
    private EventTicket ticket;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void ticket() throws Exception {
        Profile budi = EventsTestData.loginBudi();
        ticket = EventsTestData.buyTicket(budi, "e-8", "");
        // Budi has not attended yet.
        EventsTestData.api(EventOrganizerApi.class).confirm(EventsTestData.bearer(), "e-8", ticket.getBookingCode(), "1", "0").execute();
    }

    private static ScannerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerActivity.class)
                .putExtra("uuid", "e-8").putExtra("title", "Temu Komunitas");
        return Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
    }

    @Test
    public void scannedTicketOpensVerification() {
        ScannerActivity activity = open();

        // decode returns true only when the stub could deliver the text, so this also checks that
        // the preview was running once setup finished.
        assertTrue(((CodeScannerView) activity.findViewById(R.id.codeScannerView)).decode(ticket.getBookingCode()));

        // The verification screen starts only after the ticket is looked up on the backend, so the
        // test polls with peek, which leaves the intent in place for getNextStartedActivity to
        // take.
        assertTrue(TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParticipantVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("Budi Santoso", verify.getStringExtra("name"));
        assertEquals("budi@example.com", verify.getStringExtra("email"));
        assertEquals(ticket.getBookingCode(), verify.getStringExtra("code"));
        assertEquals("e-8", verify.getStringExtra("event_id"));
        assertEquals("Temu Komunitas", verify.getStringExtra("title"));
        // One flag per ticket; false matches the unattended state set up before the test.
        assertArrayEquals(new boolean[]{false}, verify.getBooleanArrayExtra("presence"));
    }

    @Test
    public void unknownCodesAskToScanAgain() {
        ScannerActivity activity = open();
        CodeScannerView scanner = activity.findViewById(R.id.codeScannerView);

        scanner.decode("ABC");
        // The title for the malformed code is read after idling the main looper alone, without
        // waiting on the backend.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QR Code Tidak Dikenali", sheetTitle(activity));
        // The single-scan preview waits for "Coba Lagi"; a well-formed but unknown code then gets the server's answer.
        sheet(activity).getView().findViewById(R.id.btnBottomSheetAction).performClick();
        // Idling lets the action button's handler run, which must restart the preview. In SINGLE
        // mode the stub stops after each result, so otherwise the next decode would return false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.decode("ZZZZZZZZ"));
        assertTrue(TestBackend.waitFor(() -> "Terjadi Kesalahan".equals(sheetTitle(activity))));
        // Neither code started the verification screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Only a MessageBottomSheet that still has a view counts, so a dismissed sheet left in the
     * manager without a view is skipped. Returns null when no such sheet is found.
     */
    private static Fragment sheet(ScannerActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageBottomSheet && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    private static String sheetTitle(ScannerActivity activity) {
        Fragment sheet = sheet(activity);
        // Gives null while no sheet is shown, so waitFor keeps polling instead of failing on a
        // missing view.
        return sheet == null ? null
                : ((TextView) sheet.getView().findViewById(R.id.tvBottomSheetTitle)).getText().toString();
    }
}
