/*
 * Forwards password login and login-method lookup to AuthRepository and returns the repository's
 * LiveData unchanged, so the caller observes the outcome of each request.
 */
package id.co.dorvefen.ui.login.password;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AuthResponse;
import id.co.dorvefen.api.response.LoginMethodAvailabilityResponse;
import id.co.dorvefen.repository.AuthRepository;

public final class PasswordLoginViewModel extends ViewModel {

    private AuthRepository authRepository;

    public PasswordLoginViewModel() {
        this.authRepository = new AuthRepository();
    }

    public final MutableLiveData<DataWrapper<AuthResponse>> loginWithPassword(String phoneNumber, String password, String fcmToken) {
        // The fourth argument is a fixed value passed with every login request.
        return authRepository.login(phoneNumber, password, fcmToken, "dorvefen");
    }

    public final MutableLiveData<DataWrapper<LoginMethodAvailabilityResponse>> getLoginMethods() {
        return authRepository.fetchLoginMethods();
    }

}
