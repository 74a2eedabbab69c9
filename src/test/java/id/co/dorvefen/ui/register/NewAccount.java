package id.co.dorvefen.ui.register;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AuthResponse;
import id.co.dorvefen.repository.AuthRepository;
import id.co.dorvefen.util.PreferenceManager;

/**
 * Sessions for tests, through the app's AuthRepository: a fresh account registered on the backend
 * replacement (so a test does not depend on what other tests did to the seeded accounts), or a
 * seeded one logged in.
 */
public final class NewAccount {

    /**
     * Every registered account shares this password.
     */
    public static final String PASSWORD = "rahasia123";
    private static int count;

    public final String phone;
    public final String email;

    private NewAccount(String phone, String email) {
        this.phone = phone;
        this.email = email;
    }

    public static NewAccount register() {
        // Six digits from the clock, with a call counter as the last digit. For example, 42317 and
        // count 3 give 423173, so the phone is "62811423173". Two calls in the same clock value
        // differ unless they are ten calls apart.
        int n = (int) (System.nanoTime() % 100000) * 10 + count++ % 10;
        String phone = "62811" + String.format("%06d", n);
        String email = "akun" + phone + "@example.com";
        AuthRepository repository = new AuthRepository();
        // Registration needs an OTP requested first. The code is then read back from the backend.
        MutableLiveData<?> otp = repository.requestOtp(phone, "captcha");
        // Waits only until loading ends. It does not check that the request succeeded.
        TestBackend.waitFor(() -> ((DataWrapper<?>) otp.getValue()).getStatus() != DataWrapper.Status.LOADING);
        MutableLiveData<DataWrapper<AuthResponse>> auth = repository.register("Akun Baru", phone, email, PASSWORD,
                "device", TestBackend.start().lastOtp(phone), "captcha");
        TestBackend.waitFor(() -> auth.getValue().getStatus() != DataWrapper.Status.LOADING);
        // Stores the token and profile, so screens opened next act as this account.
        keep(auth);
        return new NewAccount(phone, email);
    }

    /** Logs a seeded account in ("dorvefen" with its password, "partnerapp" with its PIN) and keeps its session. */
    public static void logIn(String phone, String secret, String loginType) {
        MutableLiveData<DataWrapper<AuthResponse>> auth = new AuthRepository().login(phone, secret, "device", loginType);
        TestBackend.waitFor(() -> auth.getValue().getStatus() != DataWrapper.Status.LOADING);
        keep(auth);
    }

    private static void keep(MutableLiveData<DataWrapper<AuthResponse>> auth) {
        AuthResponse.Payload payload = auth.getValue().getData().getPayload();
        PreferenceManager.getInstance().setToken(payload.getToken());
        PreferenceManager.getInstance().saveProfile(payload.getProfile());
    }
}
