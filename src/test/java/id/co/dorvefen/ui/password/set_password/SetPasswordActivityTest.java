/*
 * Opens the set-password screen with the extras its two callers pass and checks both paths. With
 * the email shown, a matching password is saved, which the test confirms by logging in with it
 * through AuthRepository. With the email hidden, a mismatched confirmation is refused on the form
 * and no dialog appears.
 */
package id.co.dorvefen.ui.password.set_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AuthResponse;
import id.co.dorvefen.repository.AuthRepository;
import id.co.dorvefen.ui.register.NewAccount;
import id.co.dorvefen.util.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Opens the screen with the extras the PIN login (hide_email false) or the reset (true) passes. */
    private SetPasswordActivity open(boolean hideEmail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("title", "Tingkatkan Keamanan")
                .putExtra("message", "Demi meningkatkan keamanan akun Belajar Maju kamu, yuk lengkapi data akunmu.")
                .putExtra("hide_email", hideEmail);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test reads or fills them.
        return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void newPasswordIsSavedOnTheServer() {
        NewAccount account = NewAccount.register();
        SetPasswordActivity activity = open(false);
        // NewAccount.register saved this account's profile just before, and the email field must
        // show that same address.
        assertEquals(account.email, ((EditText) activity.findViewById(R.id.etEmail)).getText().toString());
        ((EditText) activity.findViewById(R.id.etPassword)).setText("baru2024");
        ((EditText) activity.findViewById(R.id.etConfirmPassword)).setText("baru2024");
        activity.findViewById(R.id.btnContinue).performClick();

        // The dialog is awaited as the sign that the save request has come back, before the local
        // password flag is read.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue(PreferenceManager.getInstance().hasPassword());
        MutableLiveData<DataWrapper<AuthResponse>> login =
                new AuthRepository().login(account.phone, "baru2024", "device", "dorvefen");
        // A fresh login with the new password must succeed, which shows the server holds it, not
        // just local preferences.
        assertTrue(TestBackend.waitFor(() -> login.getValue().getStatus() == DataWrapper.Status.SUCCESS));
    }

    @Test
    public void resetHidesTheEmailAndRefusesAMismatchedConfirmation() {
        SetPasswordActivity activity = open(true);
        assertEquals(View.GONE, activity.findViewById(R.id.etEmail).getVisibility());
        ((EditText) activity.findViewById(R.id.etPassword)).setText("baru2024");
        ((EditText) activity.findViewById(R.id.etConfirmPassword)).setText("baru2025");
        activity.findViewById(R.id.btnContinue).performClick();

        assertEquals("Periksa kembali password kamu",
                ((TextInputLayout) activity.findViewById(R.id.tilConfirm)).getError().toString());
        // No dialog may appear, so the refusal stays on the form.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
