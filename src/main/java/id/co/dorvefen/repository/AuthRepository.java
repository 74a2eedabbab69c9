/*
 * Each method starts one AuthApi request and returns a LiveData that already holds a loading
 * value. ResponseHandler later sets the parsed body, or an error carrying the server's "message".
 * register and resetPassword both need an OTP code and session, and requestOtp is the only method
 * here that asks for an OTP.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.AuthApi;
import id.co.dorvefen.api.response.AuthResponse;
import id.co.dorvefen.api.response.LoginMethodAvailabilityResponse;
import id.co.dorvefen.api.response.StringResponse;

/**
 * Wraps AuthApi calls: sign-in, registration and password recovery with an OTP, and setting a
 * password. The push token is sent as both the client and the device token.
 */
public final class AuthRepository {

    private AuthApi authApi;

    public AuthRepository() {
        authApi = DorveFenApplication.getInstance().getRetrofit().create(AuthApi.class);
    }

    /**
     * Takes no token, so it can be called before the user has signed in.
     */
    public final MutableLiveData<DataWrapper<LoginMethodAvailabilityResponse>> fetchLoginMethods() {
        MutableLiveData<DataWrapper<LoginMethodAvailabilityResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        authApi.getLoginMethods().enqueue(new ResponseHandler<>(result));
        return result;
    }

    /**
     * The login type tells a password login ("dorvefen") from a partner PIN login ("partnerapp").
     */
    public final MutableLiveData<DataWrapper<AuthResponse>> login(String username, String password,
                                                                  String fcmToken, String loginType) {
        MutableLiveData<DataWrapper<AuthResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        // AuthApi.login takes loginType before the two token slots, unlike this method's parameter
        // list. Swapping them would send the login type where a token is expected.
        authApi.login(username, password, loginType, fcmToken, fcmToken).enqueue(new ResponseHandler<>(result));
        return result;
    }

    public final MutableLiveData<DataWrapper<AuthResponse>> register(String name, String phone, String email,
                                                                     String password, String fcmToken,
                                                                     String otpCode, String otpSession) {
        MutableLiveData<DataWrapper<AuthResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        // Email goes before phone here, although the method takes phone first. The OTP code sits
        // between the password and the two copies of fcmToken, and the session comes last, so keep
        // this order in line with AuthApi.register.
        authApi.register(name, email, phone, password, otpCode, fcmToken, fcmToken, otpSession)
                .enqueue(new ResponseHandler<>(result));
        return result;
    }

    /**
     * Signs in with a verified OTP after a forgotten password; the answer carries a session token.
     */
    public final MutableLiveData<DataWrapper<AuthResponse>> resetPassword(String phone, String fcmToken,
                                                                          String otpCode, String otpSession) {
        MutableLiveData<DataWrapper<AuthResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        // Only the phone number, OTP and tokens are sent; this call carries no password. In this
        // class, setPassword is the method that sends one, and it takes a session token.
        authApi.forget(phone, otpCode, fcmToken, fcmToken, otpSession).enqueue(new ResponseHandler<>(result));
        return result;
    }

    public final MutableLiveData<DataWrapper<StringResponse>> requestOtp(String phone, String recaptchaToken) {
        MutableLiveData<DataWrapper<StringResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        // The recaptcha token is sent together with the phone number. A rejected request reaches
        // the caller as an error DataWrapper with the server's message, or a generic text that
        // includes the HTTP code.
        authApi.getOtp(phone, recaptchaToken).enqueue(new ResponseHandler<>(result));
        return result;
    }

    public final MutableLiveData<DataWrapper<StringResponse>> setPassword(String token, String password, String email) {
        MutableLiveData<DataWrapper<StringResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        // Unlike the sign-in calls, this request is authorized by the session token, passed first.
        // The email travels with the new password.
        authApi.setPassword(token, password, email).enqueue(new ResponseHandler<>(result));
        return result;
    }
}
