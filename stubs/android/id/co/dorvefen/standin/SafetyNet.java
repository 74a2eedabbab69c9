/*
 * Stands for com.google.android.gms.safetynet.SafetyNet and its SafetyNetClient (play-services-
 * safetynet 17.0.0, served), whose reCAPTCHA check runs inside Google Play services, which this
 * host lacks: the sign-in service. verifyWithRecaptcha hands the app a fresh token at once, in
 * the served RecaptchaTokenResponse, so the app's calls read as they did.
 */
package id.co.dorvefen.standin;

import android.app.Activity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }

    public static final class SafetyNetClient {

        /**
         * siteKey is ignored; the real check fails for a key it does not know.
         */
        public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
            final String token = "recaptcha-" + UUID.randomUUID();
            SafetyNetApi.RecaptchaTokenResponse response = new SafetyNetApi.RecaptchaTokenResponse();
            response.setResult(new SafetyNetApi.RecaptchaTokenResult() {
                @Override
                public String getTokenResult() {
                    return token;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
            return Tasks.forResult(response);
        }
    }
}
