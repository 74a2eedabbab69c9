/*
 * Runs the main activity's tabs for a signed-in member under Robolectric. Before each test,
 * installProviders rebinds the session singletons and Member.signIn stores Budi's token and
 * profile in them. open builds a MainActivity, and tab switches tabs and flushes the main looper.
 * Some tests change server state through Member.call with the kept token. The backend is reset
 * before and after the class, so enrolments, follows and the logout do not leak into other
 * classes.
 */
package id.co.dorvefen.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.event.list.EventListActivity;
import id.co.dorvefen.util.PreferenceManager;

/**
 * A signed-in user's tabs on the main screen: home, inbox, tickets, courses and learning paths,
 * and profile, each filled from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTabsTest {

    /**
     * Holds the current test's bearer token for its direct Member.call requests.
     */
    private String token;
    /**
     * Replaced on each open, so a second open in the same test works on the new activity.
     */
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        // Resets the backend before the class, so no earlier class's changes show up in these
        // tabs.
        TestBackend.start().reset();
    }

    @AfterClass
    public static void resetBackend() {
        // Resets again after the class, so enrolments, follows and the logout here do not reach
        // later classes.
        TestBackend.start().reset();
    }

    @Before
    public void signIn() throws Exception {
        // Must run before signIn. It replaces the singletons, so a token saved earlier would go
        // into an instance that is then thrown away.
        AndroidStart.installProviders();
        token = Member.signIn();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    private void tab(int id) {
        ((BottomNavigationView) activity.findViewById(R.id.bnvHome)).setSelectedItemId(id);
        // Flushes the main looper, so the fragment for the chosen tab is attached before the test
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeGreetsTheUserAndShowsTheAnnouncementOnce() throws Exception {
        open();
        // Waits for a home section heading as the sign that the home content has loaded.
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(activity, "Kuliah Terbaru")));
        assertTrue(AndroidStart.shows(activity, "Budi Santoso"));
        // Accepts either the banner card or its failure card, as long as the banner area has
        // finished loading.
        assertTrue(TestBackend.waitFor(() -> activity.findViewById(R.id.cvBA).isShown()
                || activity.findViewById(R.id.cvBAFailed).isShown()));
        // The announcement is a dialog that appears asynchronously after the home loads.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog announcement = ShadowDialog.getLatestDialog();
        assertTrue(announcement.isShowing());

        announcement.dismiss();
        open();
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(activity, "Kuliah Terbaru")));
        // The latest dialog is still the first one, so the second open showed no new announcement.
        assertEquals(announcement, ShadowDialog.getLatestDialog());
    }

    @Test
    public void inboxListsTheMessages() throws Exception {
        open();
        tab(R.id.navigation_inbox);
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(activity, "Event baru")));
        // The tab title is shown next to the loaded message.
        assertTrue(AndroidStart.shows(activity, "Pesan"));
    }

    @Test
    public void ticketsTabWithoutTicketsLeadsToTheEvents() throws Exception {
        open();
        tab(R.id.navigation_my_events);
        // The empty-state text appears when the member has no tickets.
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(activity, "Tiket Anda masih kosong.")));
        ((Button) activity.findViewById(R.id.btnAction)).performClick();
        assertEquals(EventListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coursesTabListsTheEnrolledCourseAndTheFollowedPath() throws Exception {
        // Enrols in c-102 and follows lp-2 on the server before opening, so the courses tab loads
        // them on its first fetch.
        Member.call("POST", "courses/c-102/enrollment", "payment_method=20&pin=", token);
        Member.call("POST", "journeys/lp-2/follow", "", token);
        open();
        tab(R.id.navigation_my_courses);
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(activity, "Mengelola Keuangan Usaha")));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(activity, "Jalur Dasar Usaha")));
    }

    @Test
    public void profileShowsTheCountersAndLogsOut() throws Exception {
        open();
        tab(R.id.navigation_my_profile);
        // Waits for the profile counters to load before checking the phone number.
        assertTrue(TestBackend.waitFor(() -> AndroidStart.shows(activity, "12 PAC")));
        assertTrue(AndroidStart.shows(activity, "+6281234567890"));

        activity.findViewById(R.id.llLogout).performClick();
        // The logout confirmation is shown synchronously, so it is the latest dialog right after
        // the click.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Flushes the looper, so the work queued by the positive button runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llUnauthorized).getVisibility());
        // The logout clears the stored token.
        assertEquals(null, PreferenceManager.getInstance().getToken());

        // A pull to refresh once signed out fetches no profile.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srlProfile);
        // SwipeRefreshLayout exposes no getter for its listener, so it is read by reflection and
        // called the way a pull-down would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waits for the refresh to end, which it must do even though no profile request is made.
        assertTrue(TestBackend.waitFor(() -> !refresh.isRefreshing()));
        // With no session, neither the empty view nor the transaction list is shown.
        assertEquals(View.GONE, refresh.findViewById(R.id.llEmptyView).getVisibility());
        assertEquals(View.GONE, refresh.findViewById(R.id.llTransaction).getVisibility());
    }
}
