/*
 * Supplies the learning-path list LiveData from the repository, sending a bearer authorization
 * header built once from the stored token.
 */
package id.co.dorvefen.ui.learning_path.list;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.LearningPathListResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.LearningPathRepository;

public final class LearningPathListViewModel extends ViewModel {

    private final LearningPathRepository repository;
    private final String authHeader;

    public LearningPathListViewModel() {
        repository = new LearningPathRepository();
        // The token is read only here, so a token stored later is not used by this instance.
        authHeader = "Bearer " + PreferenceManager.getInstance().getToken();
    }

    public final MutableLiveData<DataWrapper<LearningPathListResponse>> getLearningPaths() {
        return repository.getLearningPathList(authHeader);
    }

}
