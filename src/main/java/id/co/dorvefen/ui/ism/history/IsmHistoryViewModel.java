/*
 * Hands history requests to IsmRepository with the caller's token, always passing the fixed
 * arguments "1" and "2018" regardless of the current date.
 */
package id.co.dorvefen.ui.ism.history;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.IsmHistoryResponse;
import id.co.dorvefen.repository.IsmRepository;

public final class IsmHistoryViewModel extends ViewModel {
    public final MutableLiveData<DataWrapper<IsmHistoryResponse>> loadHistory(String token) {
        return repository.getIsmHistory(token, String.valueOf(1), String.valueOf(2018));
    }

    private IsmRepository repository = new IsmRepository();
}
