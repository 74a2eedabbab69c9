/*
 * Drives registration with Robolectric against the shared TestBackend. A filled form moves to the
 * OTP screen with the country code joined to the number. The OTP the backend issued for that
 * number completes sign-up, and the success dialog leads to the main screen. A password of letters
 * only keeps the user on the form.
 */
package id.co.dorvefen.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.main.MainActivity;
import id.co.dorvefen.ui.otp.OtpActivity;
import id.co.dorvefen.util.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    private RegisterActivity fill(String phone, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText("Rudi Hartono");
        ((EditText) activity.findViewById(R.id.etCountryCode)).setText("+62");
        ((EditText) activity.findViewById(R.id.etPhoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.etEmail)).setText("rudi" + phone + "@example.com");
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.etConfirmPassword)).setText(password);
        activity.findViewById(R.id.btnRegister).performClick();
        return activity;
    }

    @Test
    public void registrationThroughTheOtpOpensMain() {
        RegisterActivity register = fill("8127000111", "kuliah2024");
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(OtpActivity.class.getName(), intent.getComponent().getClassName());
        // The phone extra is the country code followed by the typed number: "+62" and "8127000111"
        // give "+628127000111".
        assertEquals("+628127000111", intent.getStringExtra("phone"));

        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        // The OTP is looked up by the number without the plus sign, and it is polled with waitFor
        // because it may not exist yet when the OTP screen opens.
        assertTrue(TestBackend.waitFor(() -> TestBackend.start().lastOtp("628127000111") != null));
        ((EditText) otp.findViewById(R.id.etOtp)).setText(TestBackend.start().lastOtp("628127000111"));
        otp.findViewById(R.id.btnConfirm).performClick();

        // The dialog appears only after the confirm request is answered, so it is awaited rather
        // than read at once.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Selamat Kamu \nBerhasil Terdaftar",
                ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        dialog.findViewById(R.id.btnFinish).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        // Completing registration stores the typed name as the username in PreferenceManager.
        assertEquals("Rudi Hartono", PreferenceManager.getInstance().getUsername());
    }

    @Test
    public void passwordWithoutDigitIsRefused() {
        RegisterActivity register = fill("8127000222", "kuliahku");

        // The error text states the rule of letters plus digits and 6 characters; "kuliahku" has
        // eight letters but no digit, so it is refused.
        assertEquals("huruf dan angka 6 karakter",
                ((TextInputLayout) register.findViewById(R.id.tilPassword)).getError().toString());
        // No activity was started, so the form never moved on to the OTP screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
