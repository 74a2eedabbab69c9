/*
 * Wraps the Retrofit search API in calls that each return a MutableLiveData. Each one is set to
 * loading and then filled by a ResponseHandler once the enqueued call completes. The API is
 * created once from the application's Retrofit in the constructor.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.SearchApi;
import id.co.dorvefen.api.response.OmniSearchResponse;
import id.co.dorvefen.api.response.PopularKeywordResponse;

import retrofit2.Call;

public final class SearchRepository {

    private SearchApi searchApi;

    public SearchRepository() {

        searchApi = DorveFenApplication.getInstance().getRetrofit().create(SearchApi.class);
    }

    public final MutableLiveData<DataWrapper<PopularKeywordResponse>> fetchPopularKeywords() {

        MutableLiveData<DataWrapper<PopularKeywordResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));

        // This request sends no token and no parameters.
        Call<PopularKeywordResponse> call = searchApi.popularKeyword();

        call.enqueue(new ResponseHandler<>(result));
        return result;
    }

    public final MutableLiveData<DataWrapper<OmniSearchResponse>> searchOmniProducts(String authToken,
                                                                 String keyword,
                                                                 String priceMin, String priceMax,
                                                                 String pacMin, String pacMax,
                                                                 String sortBy, String sortDir) {

        MutableLiveData<DataWrapper<OmniSearchResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
	
	// Callers cannot choose the page: every search sends offset "0" and limit "10" as strings.
	int offset = 0;
	int limit = 10;

        // The price, pac and sort arguments are passed through unchanged, as strings.
        Call<OmniSearchResponse> call =
                searchApi.search(authToken, keyword, String.valueOf(offset),
                        String.valueOf(limit),
                        priceMin, priceMax, pacMin, pacMax, sortBy, sortDir);

        call.enqueue(new ResponseHandler<>(result));
        return result;
    }

}
