/*
 * Drives the monthly checklist screen against the test backend; each test first calls
 * ScreensSession.newAccount. open builds the screen and waits for all seven items. row scrolls
 * until it finds an item by title. shown drains the main looper and returns the attached fragment
 * of a given type. completedOnServer reads an item's completed flag through the app's own API
 * client and stored token, so tests check both the ticked box and what the server recorded.
 */
package id.co.dorvefen.ui.ism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.request.IsmApi;
import id.co.dorvefen.model.Ism;
import id.co.dorvefen.ui.ScreensSession;
import id.co.dorvefen.ui.event.list.EventListActivity;
import id.co.dorvefen.ui.ism.image.IsmImageDisplayActivity;
import id.co.dorvefen.util.PreferenceManager;

/**
 * The monthly checklist: ticking an item, "Share Online" (the link sheet first, then the share
 * dialog), and what a tap on the other kinds of rows opens.
 */
@RunWith(RobolectricTestRunner.class)
public class IsmChecklistActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Every test using this relies on a complete list. Waiting for exactly seven, not just more
     * than zero, means row() never searches a half-filled adapter.
     */
    private static IsmChecklistActivity open() {
        IsmChecklistActivity activity = Robolectric.buildActivity(IsmChecklistActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvContent);
        assertTrue(TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 7));
        ScreensSession.layout(list);
        return activity;
    }

    /** The row of the item with this title, laid out. */
    private static View row(IsmChecklistActivity activity, String title) {
        // Looked up again on every call, so callers inside a waitFor lambda always see the views
        // bound at that moment, not stale ones from before a click.
        RecyclerView list = activity.findViewById(R.id.rvContent);
        ScreensSession.layout(list);
        // A RecyclerView only holds views for positions near the screen, so each index is scrolled
        // to and laid out before findViewByPosition; otherwise rows further down would come back
        // null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ScreensSession.layout(list);
            View v = list.getLayoutManager().findViewByPosition(i);
            TextView tv = v.findViewById(R.id.tvTitle);
            // Rows whose layout has no tvTitle view are passed over by the null check rather than
            // failing.
            if (tv != null && title.equals(tv.getText().toString())) {
                return v;
            }
        }
        // An unknown title fails the test with that title as the message instead of returning
        // null.
        throw new AssertionError(title);
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Idling the main looper first lets fragment transactions queued by a click commit before
        // the fragment manager is searched. The method returns null when no attached fragment has
        // the type.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static boolean completedOnServer(String uuid) throws IOException {
        // Uses the same Retrofit instance and bearer token as the app, so the answer reflects
        // server state rather than the screen's copy.
        IsmApi api = DorveFenApplication.getInstance().getRetrofit().create(IsmApi.class);
        for (Ism ism : api.getIsm("Bearer " + PreferenceManager.getInstance().getToken()).execute().body().getPayload()) {
            if (ism.getUuid().equals(uuid)) {
                return ism.getCompleted();
            }
        }
        // An unknown uuid fails the test rather than reading as not completed.
        throw new AssertionError(uuid);
    }

    @Test
    public void tickingAnItemRecordsItOnTheServer() throws IOException {
        ScreensSession.newAccount("Dewi Anggraini");
        IsmChecklistActivity activity = open();
        // The item must start unticked for the new account, so a ticked box later can only come
        // from the click.
        assertEquals(false, ((CheckBox) row(activity, "Baca Buku").findViewById(R.id.cbISM)).isChecked());

        row(activity, "Baca Buku").findViewById(R.id.cbISM).performClick();

        // Polled because the tick is confirmed asynchronously; row is re-read on each poll because
        // the row may be rebound.
        assertTrue(TestBackend.waitFor(() -> ((CheckBox) row(activity, "Baca Buku").findViewById(R.id.cbISM)).isChecked()));
        // The test pairs this row with uuid ism-6; the server must have recorded completion, not
        // just the checkbox.
        assertTrue(completedOnServer("ism-6"));
    }

    @Test
    public void shareOnlineAsksForTheLinkThenSharesTheDailyImage() throws IOException {
        ScreensSession.newAccount("Dewi Anggraini");
        // With an empty stored link, the first tap on Share Online opens the link sheet instead of
        // the share dialog.
        PreferenceManager.getInstance().setSocmed("");
        IsmChecklistActivity activity = open();
        View share = row(activity, "Share Online").findViewById(R.id.btnIsmAction);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        FillSocmedBottomSheet linkSheet = shown(activity, FillSocmedBottomSheet.class);
        // Submitting with the field still empty must set the validation error and leave the sheet
        // open, since the same sheet is used again right after.
        linkSheet.getView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("masukkan link profil sosial media anda!",
                ((TextInputLayout) linkSheet.getView().findViewById(R.id.tilSocmed)).getError().toString());
        ((TextView) linkSheet.getView().findViewById(R.id.tietSocmed)).setText("https://instagram.com/sari.dewi");
        linkSheet.getView().findViewById(R.id.btnSubmit).performClick();
        // Saving the link completes asynchronously, so the test polls the stored preference until
        // it holds the entered value.
        assertTrue(TestBackend.waitFor(() -> "https://instagram.com/sari.dewi".equals(PreferenceManager.getInstance().getSocmed())));

        // Storage permissions are granted only before the second tap, once the link is stored; the
        // share dialog is expected only after both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(activity, "Share Online").findViewById(R.id.btnIsmAction).performClick();

        ShareIsmDialog dialog = shown(activity, ShareIsmDialog.class);
        assertNotNull(dialog);
        // The share button is waited for because it becomes visible only once the dialog's content
        // has loaded.
        assertTrue(TestBackend.waitFor(() -> dialog.getView().findViewById(R.id.btnIsmShareContent).getVisibility() == View.VISIBLE));
        // Earlier recorded starts are cleared so that the next started activity read below can
        // only come from this click.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getView().findViewById(R.id.btnIsmShareContent).performClick();
        // as on a device, the main loop runs (and the dialog closes) before the image is decoded
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must already be gone after the looper idles even though the chooser may still
        // be pending; the next line waits for the chooser separately.
        assertFalse(dialog.isAdded());
        assertTrue(TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped send intent must carry the image as a content URI, not a file path.
        assertEquals("Share via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Sharing also ticks Share Online, both on screen and on the server as ism-1.
        assertTrue(TestBackend.waitFor(() -> ((CheckBox) row(activity, "Share Online").findViewById(R.id.cbISM)).isChecked()));
        assertTrue(completedOnServer("ism-1"));
    }

    @Test
    public void shareDialogComesBackAfterRotationAndStillShares() throws IOException {
        ScreensSession.newAccount("Dewi Anggraini");
        // A link already stored skips the link sheet, so the first tap opens the share dialog
        // directly.
        PreferenceManager.getInstance().setSocmed("https://instagram.com/sari.dewi");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<IsmChecklistActivity> controller = Robolectric.buildActivity(IsmChecklistActivity.class).setup();
        assertTrue(TestBackend.waitFor(() -> ((RecyclerView) controller.get().findViewById(R.id.rvContent)).getAdapter().getItemCount() == 7));
        row(controller.get(), "Share Online").findViewById(R.id.btnIsmAction).performClick();
        assertNotNull(shown(controller.get(), ShareIsmDialog.class));

        // recreate destroys and rebuilds the activity as a configuration change would;
        // controller.get() now returns the new instance.
        controller.recreate();

        // Looked up on the new activity, since the dialog shown before belonged to the destroyed
        // one; it must have been restored by the fragment manager.
        ShareIsmDialog dialog = shown(controller.get(), ShareIsmDialog.class);
        assertTrue(TestBackend.waitFor(() -> dialog.getView().findViewById(R.id.btnIsmShareContent).getVisibility() == View.VISIBLE));
        dialog.getView().findViewById(R.id.btnIsmShareContent).performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null));
        assertTrue(TestBackend.waitFor(() -> ((CheckBox) row(controller.get(), "Share Online").findViewById(R.id.cbISM)).isChecked()));
        assertTrue(completedOnServer("ism-1"));
    }

    @Test
    public void rowsOpenTheirSheetsAndScreens() {
        ScreensSession.newAccount("Dewi Anggraini");
        IsmChecklistActivity activity = open();

        // Tapping ismContent, the row body, is distinct from tapping btnIsmAction, and each kind
        // of row opens something different.
        row(activity, "Bintang Akademia").findViewById(R.id.ismContent).performClick();
        AcademiaClubBottomSheet club = shown(activity, AcademiaClubBottomSheet.class);
        // A non-empty tvBA3 shows that the club sheet's data has arrived.
        assertTrue(TestBackend.waitFor(() -> ((TextView) club.getView().findViewById(R.id.tvBA3)).length() > 0));
        // Each sheet is dismissed so it is not left on top when the next row is tapped.
        club.dismiss();

        row(activity, "5 Transaksi").findViewById(R.id.ismContent).performClick();
        IsmTransactionSheet transactions = shown(activity, IsmTransactionSheet.class);
        TextView count = transactions.getView().findViewById(R.id.tvCount);
        assertTrue(TestBackend.waitFor(() -> count.getVisibility() == View.VISIBLE && count.length() > 0));
        // The count must be digits only, with no label text mixed in.
        assertTrue(count.getText().toString().matches("\\d+"));
        transactions.dismiss();

        // tvMission is a view of the activity itself, not a list row.
        activity.findViewById(R.id.tvMission).performClick();
        assertNotNull(shown(activity, MissionBottomSheet.class));

        row(activity, "Dream Board").findViewById(R.id.ismContent).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(IsmImageDisplayActivity.class.getName(), image.getComponent().getClassName());
        // The image screen gets the item's uuid and title as extras, the same pair
        // IsmImageDisplayActivityTest passes in by hand.
        assertEquals("ism-2", image.getStringExtra("uuid"));
        assertEquals("Dream Board", image.getStringExtra("title"));

        // For this row the action button is a TextView carrying the expected label, and a tap on
        // it must start the event list.
        View explore = row(activity, "Ikuti Event Regular").findViewById(R.id.btnIsmAction);
        assertEquals("Jelajah Event Sekarang", ((TextView) explore).getText().toString());
        explore.performClick();
        assertEquals(EventListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
