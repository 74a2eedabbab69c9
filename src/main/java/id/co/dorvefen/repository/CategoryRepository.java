/*
 * Fetches the category tree for a signed-in user. fetchCategories returns a LiveData already in
 * the loading state, enqueues the request with the token, and ResponseHandler later stores the
 * categories or an error. Each call makes a new LiveData, so repeated fetches do not share
 * results.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.CategoryApi;
import id.co.dorvefen.api.response.CategoriesResponse;

public final class CategoryRepository {

    private CategoryApi categoryApi;

    public CategoryRepository() {
        categoryApi = DorveFenApplication.getInstance().getRetrofit().create(CategoryApi.class);
    }

    public final MutableLiveData<DataWrapper<CategoriesResponse>> fetchCategories(String token) {
        MutableLiveData<DataWrapper<CategoriesResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        categoryApi.getCategories(token).enqueue(new ResponseHandler<>(result));
        return result;
    }
}
