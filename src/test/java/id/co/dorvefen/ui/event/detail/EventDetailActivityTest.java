/*
 * Tests the event page opened with a "uuid" extra, against the backend replacement. It covers
 * details, speakers and the map for an open event, the speaker list's see-more toggle across
 * leaving and returning, the error state for an unknown id, sharing, and the buy and scan buttons.
 * The session is cleared before every test, so each one starts as a guest. The
 * buy-with-registration and scan tests log in the officer account first, and the page has to be
 * opened after that login. The open helper waits for either the event body or the empty view, so
 * both success and error cases can use it.
 */
package id.co.dorvefen.ui.event.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.Event;
import id.co.dorvefen.ui.event.EventsTestData;
import id.co.dorvefen.ui.event.register.EventRegisterActivity;
import id.co.dorvefen.ui.scanner.ScannerActivity;
import id.co.dorvefen.util.PreferenceManager;

/**
 * The event page as Home, the feed, a ticket or a notification open it: with the "uuid" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    @BeforeClass
    public static void backend() {
        // Started before any test so that the page's loads in setup have a server to reach.
        TestBackend.start();
    }

    @Before
    public void guest() {
        // Runs before every test, so a login made by one test never carries over into the guest
        // tests that follow.
        PreferenceManager.getInstance().clearSession();
    }

    /**
     * Returns once loading has ended either way, with the event layout or the empty view visible.
     * The waitFor result is asserted, so a page that shows neither fails here and not in a later
     * assertion.
     */
    private static EventDetailActivity open(String uuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("uuid", uuid);
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.llEvent).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.llEmptyView).getVisibility() == View.VISIBLE));
        return activity;
    }

    private static String text(EventDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDetailsSpeakersAndMap() {
        EventDetailActivity activity = open("e-7");

        assertEquals("Tiket Event Seminar Digital Marketing", text(activity, R.id.tvEventTitle));
        assertEquals("Hotel Sentosa, Jl. Sudirman 1, Jakarta", text(activity, R.id.tvVenue));
        assertEquals("Panitia Seminar", text(activity, R.id.tvCommitteeInfo));
        LinearLayout speakers = activity.findViewById(R.id.llFacilitator);
        assertEquals(1, speakers.getChildCount());
        assertEquals("Andi Firmansyah", ((TextView) speakers.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // The buy button shows while the event is open; the officer panel only for officers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBuyTicket).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llOfficer).getVisibility());
        // The marker is placed later than the details are shown, so its text is polled for. It
        // describes the marker with the venue text and the coordinates.
        assertTrue(TestBackend.waitFor(() -> text(activity, R.id.map).contains(
                "Marker Hotel Sentosa, Jl. Sudirman 1, Jakarta lat/lng: (-6.2,106.82)")));
    }

    /**
     * e-10 has three speakers, of which two show until see-more is tapped. The expanded list
     * survives the pause, stop, restart, start and resume round trip, so the next tap collapses it
     * back to two. The toggle's state and the rows shown must stay in step when the page returns.
     */
    @Test
    public void expandedSpeakersCollapseAfterLeavingAndReturning() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("uuid", "e-10");
        ActivityController<EventDetailActivity> controller = Robolectric.buildActivity(EventDetailActivity.class, intent).setup();
        EventDetailActivity activity = controller.get();
        // Only the event layout is awaited, since e-10 must exist and an empty view here would be
        // a failure.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.llEvent).getVisibility() == View.VISIBLE));
        LinearLayout speakers = activity.findViewById(R.id.llFacilitator);
        assertEquals(2, speakers.getChildCount());
        activity.findViewById(R.id.tvSeeMoreFacilitator).performClick();
        assertEquals(3, speakers.getChildCount());

        // Same instance throughout, unlike recreate, so views and fields are kept and only the
        // lifecycle callbacks run.
        controller.pause().stop().restart().start().resume();
        activity.findViewById(R.id.tvSeeMoreFacilitator).performClick();

        assertEquals(2, speakers.getChildCount());
    }

    @Test
    public void unknownEventShowsError() {
        // No event has this id, so open returns once the empty view shows.
        EventDetailActivity activity = open("e-404");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyView).getVisibility());
        assertEquals("Ups!!", text(activity, R.id.tvTitle));
    }

    @Test
    public void sharesEventLink() {
        EventDetailActivity activity = open("e-8");

        activity.findViewById(R.id.ivShare).performClick();

        // Read at once after the click, so the chooser has to be started synchronously by the
        // share tap.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Temu Komunitas", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link ends with the event path and the event's id as its uuid query, whatever base
        // address comes before it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/event.php?uuid=e-8"));
    }

    @Test
    public void buyingAsksGuestsToLogIn() {
        EventDetailActivity activity = open("e-8");

        activity.findViewById(R.id.btnBuyTicket).performClick();

        // As a guest, the tap brings up a dialog instead of starting the registration.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Silakan login terlebih dahulu",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Null proves the guest was not sent on to registration.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buyingOpensRegistrationWithTheEvent() throws Exception {
        // The page reads the session while it loads, so logging in must come before open.
        EventsTestData.loginBudi();
        EventDetailActivity activity = open("e-8");

        activity.findViewById(R.id.btnBuyTicket).performClick();

        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventRegisterActivity.class.getName(), register.getComponent().getClassName());
        // Registration receives the whole Event as a parcelable, not only its id.
        assertEquals("e-8", ((Event) register.getParcelableExtra("event")).getUuid());
    }

    @Test
    public void officerScanOpensScanner() throws Exception {
        EventsTestData.loginBudi();
        Application app = RuntimeEnvironment.getApplication();
        // Granting these beforehand lets the scan tap start the scanner directly instead of asking
        // for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventDetailActivity activity = open("e-8");
        // The officer panel shows because the logged-in account is an officer of e-8.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOfficer).getVisibility());

        activity.findViewById(R.id.btnScan).performClick();

        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner receives the event's id and title, which it needs to validate tickets for
        // this event.
        assertEquals("e-8", scanner.getStringExtra("uuid"));
        assertEquals("Temu Komunitas", scanner.getStringExtra("title"));
    }
}
