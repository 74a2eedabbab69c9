/*
 * Supplies the highlights screen with LiveData for the user's banner and progress, both fetched
 * through one repository with the same bearer header.
 */
package id.co.dorvefen.ui.academia_club.highlights;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AcademiaClubBannerResponse;
import id.co.dorvefen.api.response.PACResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.AcademiaClubRepository;

public final class HighlightsViewModel extends ViewModel {

    private final AcademiaClubRepository repository = new AcademiaClubRepository();
    private final String authHeader;

    public HighlightsViewModel() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        // The token is read once, when the model is built, so a token stored later is not picked
        // up; a null token becomes the text "Bearer null" through string concatenation.
        authHeader = "Bearer " + preferences.getToken();
    }

    /**
     * Each call asks the repository again; the model keeps no reference to the returned LiveData.
     */
    public final MutableLiveData<DataWrapper<AcademiaClubBannerResponse>> getBanner() {
        return repository.fetchUserBanner(authHeader);
    }

    public final MutableLiveData<DataWrapper<PACResponse>> getPacResponse() {
        return repository.fetchUserProgress(authHeader);
    }
}
