package id.co.dorvefen.ui.register;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.TestBackend;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AuthResponse;
import id.co.dorvefen.repository.AuthRepository;
import id.co.dorvefen.util.PreferenceManager;

/**
 * Registers a fresh account on the backend replacement through the app's AuthRepository and keeps
 * its session, so a test does not depend on what other tests did to the seeded accounts.
 */
public final class NewAccount {

    public static final String PASSWORD = "rahasia123";
    private static int count;

    public final String phone;
    public final String email;

    private NewAccount(String phone, String email) {
        this.phone = phone;
        this.email = email;
    }

    public static NewAccount register() {
        int n = (int) (System.nanoTime() % 100000) * 10 + count++ % 10;
        String phone = "62811" + String.format("%06d", n);
        String email = "akun" + phone + "@example.com";
        AuthRepository repository = new AuthRepository();
        MutableLiveData<?> otp = repository.requestOtp(phone, "captcha");
        TestBackend.waitFor(() -> ((DataWrapper<?>) otp.getValue()).getStatus() != DataWrapper.Status.LOADING);
        MutableLiveData<DataWrapper<AuthResponse>> auth = repository.register("Akun Baru", phone, email, PASSWORD,
                "device", TestBackend.start().lastOtp(phone), "captcha");
        TestBackend.waitFor(() -> auth.getValue().getStatus() != DataWrapper.Status.LOADING);
        AuthResponse.Payload payload = auth.getValue().getData().getPayload();
        PreferenceManager.getInstance().setToken(payload.getToken());
        PreferenceManager.getInstance().saveProfile(payload.getProfile());
        return new NewAccount(phone, email);
    }
}
