/*
 * Gives the history screen a LiveData of the user's history, fetched through the repository with a
 * bearer header built once from the stored token.
 */
package id.co.dorvefen.ui.academia_club.history;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.PACHistoryResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.AcademiaClubRepository;

public final class HistoryViewModel extends ViewModel {

    private final AcademiaClubRepository repository = new AcademiaClubRepository();
    private final String authHeader;

    public HistoryViewModel() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        authHeader = "Bearer " + preferences.getToken();
    }

    /**
     * Called on creation and again on every pull-to-refresh, each time going back to the
     * repository.
     */
    public final MutableLiveData<DataWrapper<PACHistoryResponse>> getHistory() {
        return repository.fetchPacHistory(authHeader);
    }
}
