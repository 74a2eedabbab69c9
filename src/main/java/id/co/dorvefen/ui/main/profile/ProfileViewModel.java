/*
 * Supplies the profile screen with its profile request, sending the stored session token as a
 * bearer authorization header. The header value is built once when the view model is created, and
 * every getProfile call hands it to a repository fetch and returns that fetch's LiveData of
 * wrapped responses.
 */
package id.co.dorvefen.ui.main.profile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.ProfileResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.ProfileRepository;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileViewModel extends ViewModel {
    private final String authorization;
    private final ProfileRepository profileRepository = new ProfileRepository();

    public final LiveData<DataWrapper<ProfileResponse>> getProfile() {
        return this.profileRepository.fetchShortProfile(this.authorization);
    }

    public ProfileViewModel() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preferenceManager, "PreferenceManager.getInstance()");
        // A token that changes after this point is not picked up while this instance lives; a null
        // token would give "Bearer null".
        this.authorization = "Bearer " + preferenceManager.getToken();
    }
}
