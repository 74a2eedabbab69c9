/*
 * Fetches the FAQ content through the shared Retrofit client and returns it as a LiveData that
 * starts in the loading state.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.FaqApi;
import id.co.dorvefen.api.response.FaqResponse;

import retrofit2.Call;

public final class FaqRepository {
    private FaqApi faqApi;

    public FaqRepository() {
        this.faqApi = DorveFenApplication.getInstance().getRetrofit().create(FaqApi.class);
    }

    public final MutableLiveData<DataWrapper<FaqResponse>> getFaq() {
        MutableLiveData<DataWrapper<FaqResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        Call<FaqResponse> call = this.faqApi != null ? this.faqApi.getFaq() : null;
        // A null call is not treated as an error here. The LiveData is still returned, but no
        // request is sent, so it stays at loading.
        if (call != null) {
            call.enqueue(new ResponseHandler<FaqResponse>(liveData));
        }
        return liveData;
    }
}
