/*
 * Serves PIN login to the UI by handing the phone number, PIN and FCM token to its own
 * AuthRepository and returning that repository's LiveData of the wrapped auth response.
 */
package id.co.dorvefen.ui.login.pin;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AuthResponse;
import id.co.dorvefen.repository.AuthRepository;

public final class PinViewModel extends ViewModel {

    private AuthRepository repository = new AuthRepository();

    public final MutableLiveData<DataWrapper<AuthResponse>> login(@NonNull String phoneNumber,
                                       @NonNull String pin, @NonNull String fcmToken) {
        // Every login passes the fixed value "partnerapp" as the fourth argument.
        return repository.login(phoneNumber, pin, fcmToken, "partnerapp");
    }

}
