/*
 * Gives the activity its FAQ loading state by passing each getFaqs call to a repository that is
 * created once per view model instance.
 */
package id.co.dorvefen.ui.faq;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.FaqResponse;
import id.co.dorvefen.repository.FaqRepository;

public final class FaqViewModel extends ViewModel
{
    private final FaqRepository repository;
    
    public FaqViewModel() {
        this.repository = new FaqRepository();
    }
    
    public final MutableLiveData<DataWrapper<FaqResponse>> getFaqs() {
        return this.repository.getFaq();
    }
}
