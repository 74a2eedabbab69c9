/*
 * Wraps an IsmRepository for a screen and returns the repository's LiveData for two actions:
 * loading an item by token and uuid, and uploading a file with a description.
 */
package id.co.dorvefen.ui.ism.image;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.IsmImageResponse;
import id.co.dorvefen.repository.IsmRepository;

import java.io.File;

public final class IsmImageViewModel extends ViewModel {

    private final IsmRepository repository;
    /**
     * Holds the LiveData returned by the most recent fetchImage or uploadImage call; each call
     * replaces it.
     */
    private LiveData<DataWrapper<IsmImageResponse>> imageLiveData;

    public IsmImageViewModel() {
        repository = new IsmRepository();
    }

    public LiveData<DataWrapper<IsmImageResponse>> fetchImage(String token, String uuid) {
        imageLiveData = repository.getIsmDetail(token, uuid);
        return imageLiveData;
    }

    public LiveData<DataWrapper<IsmImageResponse>> uploadImage(String token, String uuid, File file, String description) {
        imageLiveData = repository.submitIsmImage(token, uuid, file, description);
        return imageLiveData;
    }
}
