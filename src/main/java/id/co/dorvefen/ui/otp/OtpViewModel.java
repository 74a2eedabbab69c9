/*
 * Exposes three authentication calls to the UI by forwarding each one to a single AuthRepository
 * and handing back the repository's MutableLiveData unchanged. Two calls finish registration or
 * password reset with an OTP code and session, and one sends a phone number with a reCAPTCHA
 * token. The view model keeps no state besides the repository.
 */
package id.co.dorvefen.ui.otp;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AuthResponse;
import id.co.dorvefen.api.response.StringResponse;
import id.co.dorvefen.repository.AuthRepository;

public final class OtpViewModel extends ViewModel {

    /**
     * Created once with the view model, so every call reuses the same repository instance.
     */
    private AuthRepository repository = new AuthRepository();

    /**
     * Passes all seven arguments through in the same order; callers observe the returned LiveData
     * for the DataWrapper result.
     */
    public final MutableLiveData<DataWrapper<AuthResponse>> registerWithOtp(String name,
                                                                       String phone, String email,
                                                                       String password,
                                                                       String fcmToken,
                                                                       String otpCode,
                                                                       String otpSession) {
        return repository.register(name, phone, email, password, fcmToken, otpCode, otpSession);
    }

    /**
     * Calls the repository's reset-password request with the OTP code and session.
     */
    public final MutableLiveData<DataWrapper<AuthResponse>> resetPasswordWithOtp(String phone,
                                                                   String fcmToken,
                                                                   String otpCode,
                                                                   String otpSession) {
        return repository.resetPassword(phone, fcmToken, otpCode, otpSession);
    }

    /**
     * Unlike the two calls above, this call needs no OTP code or session, only the phone number
     * and a reCAPTCHA token.
     */
    public final MutableLiveData<DataWrapper<StringResponse>> requestOtp(String phone, String recaptchaToken) {
        return repository.requestOtp(phone, recaptchaToken);
    }

}
