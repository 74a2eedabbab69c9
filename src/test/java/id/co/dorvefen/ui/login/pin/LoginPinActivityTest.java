/*
 * Runs the PIN login screen under Robolectric. It is reached the way a user reaches it: from the
 * password screen's PIN button, with the phone already typed. The PIN is set in the PinView and
 * continue is pressed. The tests check the next screen for an account without a password, and the
 * cleared PIN with the server message for a wrong PIN.
 */
package id.co.dorvefen.ui.login.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chaos.view.PinView;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.login.password.LoginPasswordActivity;
import id.co.dorvefen.ui.password.set_password.SetPasswordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginPinActivityTest {

    /**
     * Starts the backend once for the class, before any login request.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Opens the PIN screen the way the password screen's PIN button does, with the typed phone. */
    private LoginPinActivity openFromPasswordLogin(String phone) {
        // Goes through the real password screen, so the PIN screen gets exactly the intent that
        // button builds.
        LoginPasswordActivity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhoneNumber)).setText(phone);
        // Waits until the PIN button is shown before clicking, so the click reaches a visible
        // view.
        TestBackend.waitFor(() -> login.findViewById(R.id.btnPinLogin).isShown());
        login.findViewById(R.id.btnPinLogin).performClick();
        // Takes the intent the click produced and starts the PIN screen with it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(LoginPinActivity.class, intent).setup().get();
    }

    @Test
    public void pinLoginOfAnAccountWithoutPasswordAsksForOne() {
        LoginPinActivity activity = openFromPasswordLogin("089876543210");
        // The phone typed on the password screen reaches the PIN screen's field through that
        // intent.
        assertEquals("089876543210", ((EditText) activity.findViewById(R.id.etPhoneNumber)).getText().toString());
        ((PinView) activity.findViewById(R.id.etPin)).setText("246810");
        activity.findViewById(R.id.btnContinue).performClick();

        assertTrue(TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An account without a password is sent to set one.
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tingkatkan Keamanan", next.getStringExtra("title"));
        // The default passed here is true, so the test fails if the extra is missing, not only if
        // it is true.
        assertFalse(next.getBooleanExtra("hide_email", true));
    }

    @Test
    public void wrongPinIsClearedAndTheServerMessageShown() {
        LoginPinActivity activity = openFromPasswordLogin("089876543210");
        ((PinView) activity.findViewById(R.id.etPin)).setText("111111");
        activity.findViewById(R.id.btnContinue).performClick();

        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("PIN salah", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString());
        // After a wrong PIN the PinView is emptied, so the next try starts from blank.
        assertEquals("", ((PinView) activity.findViewById(R.id.etPin)).getText().toString());
    }
}
