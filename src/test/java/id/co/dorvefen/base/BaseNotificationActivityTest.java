/*
 * Builds a bare subclass of BaseNotificationActivity through its full lifecycle and sends it the
 * app's notification broadcast. It then checks the popup dialog that appears. The receiver runs on
 * the main looper, so the looper is idled before the latest dialog is read.
 */
package id.co.dorvefen.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import id.co.dorvefen.R;

/**
 * A notification broadcast reaching a resumed screen opens the popup with its title and text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseNotificationActivityTest {

    /**
     * A public static subclass with no code of its own, so only the base class's behaviour is
     * exercised.
     */
    public static class ScreenActivity extends BaseNotificationActivity {
    }

    @Test
    public void broadcastShowsPopup() {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        Bundle data = new Bundle();
        data.putString("title", "Kuliah baru");
        data.putString("text", "Dasar Pemasaran Digital sudah terbit");
        // The action string and a "data" bundle holding "title" and "text" are what the receiver
        // reads. setPackage limits delivery to this app.
        activity.sendBroadcast(new Intent("id.co.dorvefen").setPackage(activity.getPackageName())
                .putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Kuliah baru", ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Dasar Pemasaran Digital sudah terbit",
                ((TextView) popup.findViewById(R.id.tvText)).getText().toString());
        // The data carries nothing beyond title and text, so the further-action button stays
        // hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.btnFurther).getVisibility());
    }
}
