/*
 * Runs the main activity under Robolectric for a guest. It covers tab switches, the version check,
 * the permission request, the redirect and popup extras, discount binding in ItemListAdapter, and
 * leaving with back twice. open first calls AndroidStart.installProviders, so each activity starts
 * with fresh session singletons and Firebase started. One test changes the backend's versions, and
 * the After method puts them back so later tests see the usual pair.
 */
package id.co.dorvefen.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.model.Item;
import id.co.dorvefen.ui.faq.FaqActivity;
import id.co.dorvefen.ui.main.home.ItemListAdapter;
import id.co.dorvefen.ui.login.password.LoginPasswordActivity;
import id.co.dorvefen.ui.register.RegisterActivity;
import id.co.dorvefen.ui.update_app.UpdateActivity;

/**
 * The main screen: its tabs, the version check, the storage permission request, the pages and
 * popup its callers ask for, and back twice to leave.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the backend once for the class, before any activity asks it for versions or content.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void currentVersion() {
        // Runs after every test and restores the version pair. The change made in
        // newerVersionOpensTheUpdateScreen would otherwise open the update screen in later tests.
        TestBackend.start().setVersions("3.3.2", "3.0.0");
    }

    private static MainActivity open(Intent intent) throws Exception {
        // Must come before buildActivity, so the activity binds to fresh PreferenceManager and
        // SessionManager instances and finds Firebase already started.
        AndroidStart.installProviders();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void guestOpeningInboxIsSentToLogin() throws Exception {
        MainActivity activity = open(new Intent());
        BottomNavigationView tabs = activity.findViewById(R.id.bnvHome);
        // Selecting the inbox tab as a guest starts the login screen at once, so no wait is
        // needed.
        tabs.setSelectedItemId(R.id.navigation_inbox);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guestProfileOffersRegistration() throws Exception {
        MainActivity activity = open(new Intent());
        ((BottomNavigationView) activity.findViewById(R.id.bnvHome)).setSelectedItemId(R.id.navigation_my_profile);
        // Runs the main looper's pending tasks, so the profile fragment is attached before the
        // text search.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AndroidStart.shows(activity, "Daftar"));

        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionOpensTheUpdateScreen() throws Exception {
        // Sets the backend's versions to a newer pair before open, so the version check at start
        // sees them.
        TestBackend.start().setVersions("3.4.0", "3.0.0");
        MainActivity activity = open(new Intent());

        // Other activities may be queued first, so the wait checks the class of the next started
        // activity, not just that one exists.
        assertTrue(TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && UpdateActivity.class.getName().equals(
                        shadowOf(activity).peekNextStartedActivity().getComponent().getClassName())));
        // The default true means the extra must be present and false for this pair.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("forced", true));
        // The main screen keeps running behind the update screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void asksForStoragePermission() throws Exception {
        MainActivity activity = open(new Intent());

        // Checks the request code of the permission request made during start-up.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void redirectOpensThePageAndPopupShowsTheMessage() throws Exception {
        Bundle data = new Bundle();
        data.putString("title", "Promo Bulan Ini");
        data.putString("text", "Diskon 20% untuk Dasar Pemasaran Digital.");
        // The test expects redirect 6 to open FaqActivity, and popup true to show a dialog built
        // from the data bundle.
        MainActivity activity = open(new Intent().putExtra("redirect", 6)
                .putExtra("popup", true).putExtra("data", data));

        assertEquals(FaqActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The popup appears during setup, so it is already the latest dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertEquals("Promo Bulan Ini", ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void reboundCardShowsTheDiscountOfItsNewItem() throws Exception {
        MainActivity activity = open(new Intent());
        List<Item> items = Arrays.asList(new Gson().fromJson("{\"title\":\"Tanpa Diskon\"}", Item.class),
                new Gson().fromJson("{\"title\":\"Diskon\",\"discount\":20}", Item.class));
        // Course cards (section type 0) and learning-path cards (type 2), each row bound in turn
        // to an item without and then with a discount, as a scrolled list recycles it.
        for (int type : new int[]{0, 2}) {
            ItemListAdapter adapter = new ItemListAdapter(type, items, item -> Unit.INSTANCE);
            ItemListAdapter.ItemViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), type);
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            // Asserting after the second bind checks that binding an item with a discount makes
            // tvDiscount visible again after the same row showed an item without one.
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tvDiscount).getVisibility());
        }
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity activity = open(new Intent());
        // The first back press must not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The second back press finishes it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
