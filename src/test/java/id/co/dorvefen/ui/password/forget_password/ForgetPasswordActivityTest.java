/*
 * Drives the password-reset flow against the test backend. requestReset fills the reset form,
 * follows the intent it starts into the OTP screen, and waits until the backend has issued a code
 * and the app's HTTP calls have settled. Each test then gives the OTP screen a right or wrong
 * code, or recreates it first, or takes it through background lifecycle steps. The tests check the
 * next screen, the resend link or the error dialog.
 */
package id.co.dorvefen.ui.password.forget_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.R;
import id.co.dorvefen.TestBackend;
import id.co.dorvefen.ui.otp.OtpActivity;
import id.co.dorvefen.ui.password.set_password.SetPasswordActivity;
import id.co.dorvefen.ui.register.NewAccount;

import java.time.Duration;

import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before the tests, each of which registers an account and calls the backend.
        TestBackend.start();
    }

    /** Asks for a reset of the account's password and returns the OTP screen it opens, code sent. */
    private ActivityController<OtpActivity> requestReset(NewAccount account) {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.etCountryCode)).setText("+62");
        ((EditText) forget.findViewById(R.id.etPhoneNumber)).setText(account.phone.substring(2));
        forget.findViewById(R.id.btnReset).performClick();
        Intent intent = shadowOf(forget).getNextStartedActivity();
        // Phones from NewAccount.register start with 62, so substring(2) drops that prefix to
        // match the +62 country-code field; a phone 62811000001 is typed as 811000001 and expected
        // back in the extra as +62811000001.
        assertEquals("+" + account.phone, intent.getStringExtra("phone"));
        ActivityController<OtpActivity> otp = Robolectric.buildActivity(OtpActivity.class, intent).setup();
        // Polls the backend until it has recorded a code for this number; start() here also serves
        // to reach the running backend instance.
        assertTrue(TestBackend.waitFor(() -> TestBackend.start().lastOtp(account.phone) != null));
        OkHttpClient client = (OkHttpClient) DorveFenApplication.getInstance().getRetrofit().callFactory();
        // Waits until the OkHttp dispatcher has no running calls, then idles the main looper, so
        // responses handed back to the UI thread are handled before the screen is returned.
        assertTrue(TestBackend.waitFor(() -> client.dispatcher().runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        return otp;
    }

    @Test
    public void verifiedOtpAsksForANewPassword() {
        NewAccount account = NewAccount.register();
        OtpActivity otp = requestReset(account).get();
        ((EditText) otp.findViewById(R.id.etOtp)).setText(TestBackend.start().lastOtp(account.phone));
        otp.findViewById(R.id.btnConfirm).performClick();

        assertTrue(TestBackend.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null));
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Reset Password", next.getStringExtra("title"));
        assertTrue(next.getBooleanExtra("hide_email", false));
    }

    @Test
    public void otpConfirmedAfterARotation() {
        NewAccount account = NewAccount.register();
        // recreate() destroys the OTP activity and builds it again as a rotation would, so the
        // confirm below runs on a new instance.
        OtpActivity otp = requestReset(account).recreate().get();
        ((EditText) otp.findViewById(R.id.etOtp)).setText(TestBackend.start().lastOtp(account.phone));
        otp.findViewById(R.id.btnConfirm).performClick();

        assertTrue(TestBackend.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null));
        assertEquals(SetPasswordActivity.class.getName(),
                shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resendLinkComesBackAfterTheAppWasInTheBackground() {
        OtpActivity otp = requestReset(NewAccount.register()).pause().stop().restart().resume().get();
        // Advances the main looper clock by 61 seconds and runs every task due by then, after the
        // stop and restart round trip above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertTrue(otp.findViewById(R.id.tvRequestOtp).isEnabled());
    }

    @Test
    public void wrongOtpShowsTheServerMessage() {
        NewAccount account = NewAccount.register();
        OtpActivity otp = requestReset(account).get();
        // The typed code is sure to differ from the one sent: 111111 when the backend sent 000000,
        // otherwise 000000.
        String sent = TestBackend.start().lastOtp(account.phone);
        ((EditText) otp.findViewById(R.id.etOtp)).setText(sent.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btnConfirm).performClick();

        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("Kode OTP salah", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertEquals("selesai", ((TextView) otp.findViewById(R.id.btnConfirm)).getText().toString());
    }
}
