/*
 * Sends a password change through AuthRepository, using a bearer token that is built once from the
 * stored token when the view model is created.
 */
package id.co.dorvefen.ui.password.set_password;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.StringResponse;
import id.co.dorvefen.repository.AuthRepository;
import id.co.dorvefen.util.PreferenceManager;

public final class SetPasswordViewModel extends ViewModel {

    private final String bearerToken;

    private AuthRepository repository = new AuthRepository();

    public final MutableLiveData<DataWrapper<StringResponse>> changePassword(String email, String password) {
        // The repository receives the password before the email, the reverse of this method's
        // parameter order.
        return this.repository.setPassword(this.bearerToken, password, email);
    }

    public SetPasswordViewModel() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // The token is read only here, so a token saved later is not picked up; if getToken
        // returns null, string concatenation gives "Bearer null".
        this.bearerToken = "Bearer " + preferenceManager.getToken();
    }
}
