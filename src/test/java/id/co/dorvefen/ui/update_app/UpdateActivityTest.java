/*
 * Starts UpdateActivity with a boolean "forced" extra. When it is false, the Later link is shown
 * and tapping it finishes the activity. When it is true, the link is gone and Back leaves the
 * activity running. Back then raises an AlertDialog whose positive button opens the app's Play
 * Store page with ACTION_VIEW.
 */
package id.co.dorvefen.ui.update_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;

/**
 * The update prompt: optional when the "forced" extra is absent, blocking Back when it is set.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static UpdateActivity start(boolean forced) {
        // The extra is put even when false, so each test passes an explicit value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("forced", forced);
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    @Test
    public void optionalUpdateCanBeLeftForLater() {
        UpdateActivity activity = start(false);
        View later = activity.findViewById(R.id.tvLater);
        assertEquals(View.VISIBLE, later.getVisibility());

        later.performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpdateBlocksBackAndOffersTheStore() {
        UpdateActivity activity = start(true);
        assertEquals(View.GONE, activity.findViewById(R.id.tvLater).getVisibility());

        // onBackPressed is called directly. A forced update must not finish here and shows instead
        // the dialog read below.
        activity.onBackPressed();

        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's click handler run, so the store intent exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names the app's package as its id parameter.
        assertEquals("https://play.google.com/store/apps/details?id=id.co.dorvefen", store.getDataString());
    }
}
