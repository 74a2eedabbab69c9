/*
 * Supplies the home screen's home and home-user data by forwarding each request to a single
 * HomeRepository, with a bearer authorization header built from the stored token.
 */
package id.co.dorvefen.ui.main.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.HomeResponse;
import id.co.dorvefen.api.response.HomeUserResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.HomeRepository;

public final class HomeViewModel extends ViewModel {

    private final HomeRepository repository = new HomeRepository();
    private final String authHeader;

    public HomeViewModel() {
        // The token is read once here, so a token stored after this instance exists is not used by
        // it.
        authHeader = "Bearer " + PreferenceManager.getInstance().getToken();
    }

    public final MutableLiveData<DataWrapper<HomeResponse>> fetchHome() {
        return repository.getHome(authHeader);
    }

    public final MutableLiveData<DataWrapper<HomeUserResponse>> fetchHomeUser() {
        return repository.getHomeUser(authHeader);
    }
}
