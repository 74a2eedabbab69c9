/*
 * Tests the attendance screen using the officer account's own tickets. Each test buys or reuses
 * the ticket, sets every session of it to absent through the organizer API, and then opens the
 * screen with the extras the scanner would send. After each action it checks both the views and
 * the attendance the backend reports. The single-session event is verified with one button. The
 * two-session event marks a session in a list, keeps the mark across a recreate, and cancels it
 * only after a confirmation sheet.
 */
package id.co.dorvefen.ui.event.organizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.request.EventOrganizerApi;
import id.co.dorvefen.model.EventTicket;
import id.co.dorvefen.model.Profile;
import id.co.dorvefen.ui.event.EventsTestData;

/**
 * Attendance per session, opened by the scanner with the validated ticket's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticipantVerificationActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Budi's ticket of the event, with no session attended yet. */
    private static EventTicket absentTicket(String eventUuid, int sessions) throws Exception {
        // Logging in first makes bearer() and the purchase below act as the officer account.
        Profile budi = EventsTestData.loginBudi();
        // The top-up gives the account 150000 of balance before buying, so the purchase is not
        // refused for lack of funds.
        TestBackend.start().topUp(EventsTestData.BUDI_PHONE, 150000);
        // buyTicket returns a ticket already held, so this event's ticket is reused by every test
        // that needs it.
        EventTicket ticket = EventsTestData.buyTicket(budi, eventUuid, EventsTestData.BUDI_PAYMENT_CODE);
        // Sessions are numbered from 1. Each one is sent with "0" to undo any attendance an
        // earlier test recorded; the responses are not checked.
        for (int session = 1; session <= sessions; session++) {
            EventsTestData.api(EventOrganizerApi.class).confirm(EventsTestData.bearer(), eventUuid,
                    ticket.getBookingCode(), String.valueOf(session), "0").execute();
        }
        return ticket;
    }

    /**
     * Attendance as the backend holds it, one flag per session; index 0 is session 1.
     */
    private static boolean[] heldSessions(String eventUuid, EventTicket ticket) throws Exception {
        return EventsTestData.api(EventOrganizerApi.class).validate(EventsTestData.bearer(), eventUuid,
                ticket.getBookingCode()).execute().body().getPayload().getSessions();
    }

    /**
     * The presence extra is an all-false array sized to the session count, matching the absent
     * state that absentTicket sets up.
     */
    private static ActivityController<ParticipantVerificationActivity> open(String eventUuid, EventTicket ticket, int sessions) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParticipantVerificationActivity.class)
                .putExtra("name", "Budi Santoso").putExtra("email", "budi@example.com")
                .putExtra("code", ticket.getBookingCode()).putExtra("title", ticket.getTitle())
                .putExtra("event_id", eventUuid).putExtra("presence", new boolean[sessions]);
        return Robolectric.buildActivity(ParticipantVerificationActivity.class, intent).setup();
    }

    @Test
    public void verifiesSingleSession() throws Exception {
        EventTicket ticket = absentTicket("e-8", 1);
        ParticipantVerificationActivity activity = open("e-8", ticket, 1).get();
        // The status line stays hidden until the one session is verified.
        assertEquals(View.GONE, activity.findViewById(R.id.tvStatus).getVisibility());

        activity.findViewById(R.id.btnVerify).performClick();

        // The status line appears only after the backend accepts the verification.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.tvStatus).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.btnVerify).getVisibility());
        // The backend now records the single session as attended.
        assertArrayEquals(new boolean[]{true}, heldSessions("e-8", ticket));
    }

    @Test
    public void confirmsAndCancelsSessions() throws Exception {
        EventTicket ticket = absentTicket("e-7", 2);
        ActivityController<ParticipantVerificationActivity> controller = open("e-7", ticket, 2);
        RecyclerView sessions = controller.get().findViewById(R.id.rvSession);
        sessions.measure(0, 0);
        sessions.layout(0, 0, 480, 800);
        // Row 1 is the second session, so only that session is confirmed below.
        View confirmed = sessions.getChildAt(1);

        confirmed.performClick();
        // The check mark appears only after the backend reply, hence the wait.
        assertTrue(TestBackend.waitFor(() -> confirmed.findViewById(R.id.ivCheckSession).getVisibility() == View.VISIBLE));
        // Only the second session is attended, so the tap confirmed just its own row.
        assertArrayEquals(new boolean[]{false, true}, heldSessions("e-7", ticket));

        // A rotation keeps the confirmed session; the launch intent comes back as it was sent.
        controller.get().getIntent().putExtra("presence", new boolean[2]);
        // The intent now carries all-false presence, so the check mark after the recreate must
        // come from the state the activity saved, not from the extras.
        ParticipantVerificationActivity activity = controller.recreate().get();
        // The recreated activity has new views, so the list is looked up and laid out again.
        sessions = activity.findViewById(R.id.rvSession);
        sessions.measure(0, 0);
        sessions.layout(0, 0, 480, 800);
        View second = sessions.getChildAt(1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ivCheckSession).getVisibility());

        // Cancelling asks first.
        second.performClick();
        // Running the main looper attaches the bottom sheet fragment, so the fragment manager can
        // return it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The confirmation sheet is taken as the only fragment attached at this point.
        ConfirmationBottomSheet sheet = (ConfirmationBottomSheet) activity.getSupportFragmentManager().getFragments().get(0);
        sheet.getView().findViewById(R.id.btnYes).performClick();
        assertTrue(TestBackend.waitFor(() -> second.findViewById(R.id.ivCheckSession).getVisibility() == View.GONE));
        // After confirming the cancel, both sessions are unattended again on the backend.
        assertArrayEquals(new boolean[]{false, false}, heldSessions("e-7", ticket));
    }
}
