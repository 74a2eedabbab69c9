/*
 * Runs the password login screen under Robolectric against the backend's seeded account. The
 * submit helper opens the screen, fills the phone and password fields and presses continue. Each
 * test then checks one outcome: an opened main screen with a stored session, a field error from
 * local validation, or a server error dialog.
 */
package id.co.dorvefen.ui.login.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.main.MainActivity;
import id.co.dorvefen.util.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest {

    /**
     * Starts the backend once for the class, so login requests get an answer.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Returns right after the click without waiting, so each test waits for its own result.
     */
    private LoginPasswordActivity submit(String phone, String password) {
        LoginPasswordActivity activity = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        // The PIN-login button becoming visible is used as the sign that the screen has finished
        // setting up before the fields are filled.
        TestBackend.waitFor(() -> activity.findViewById(R.id.btnPinLogin).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.etPhoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnContinue).performClick();
        return activity;
    }

    @Test
    public void passwordLoginKeepsTheSessionAndOpensMain() {
        // The phone number and password match the backend's seeded account.
        LoginPasswordActivity activity = submit("081234567890", "rahasia123");

        // Waits for any started activity before taking it, since login finishes asynchronously.
        assertTrue(TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The username comes from the login response and is kept in PreferenceManager.
        assertEquals("Budi Santoso", PreferenceManager.getInstance().getUsername());
        // A non-empty token shows that the session was saved.
        assertTrue(PreferenceManager.getInstance().getToken().length() > 0);
    }

    @Test
    public void emptyPhoneNumberIsRefusedWithItsMessage() {
        // A phone made of one space must count as empty, so the check sees the value after
        // whitespace is ignored.
        LoginPasswordActivity activity = submit(" ", "rahasia123");

        assertEquals("Mohon Masukkan No. Handphone terdaftar",
                ((EditText) activity.findViewById(R.id.etPhoneNumber)).getError().toString());
        // The refusal happens locally, so no next screen is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginPasswordActivity activity = submit("081234567890", "salah999");

        // Waits for the dialog, because the wrong password is reported by the server.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Nomor HP atau password salah",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The continue button must be enabled again after the failure, so the user can retry.
        assertTrue(activity.findViewById(R.id.btnContinue).isEnabled());
    }
}
