/*
 * Gives the catalog screen its categories by calling CategoryRepository with a bearer
 * authorization value built from the saved token.
 */
package id.co.dorvefen.ui.catalog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.CategoriesResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.CategoryRepository;

public final class CatalogViewModel extends ViewModel {
    private final CategoryRepository repository = new CategoryRepository();

    // Authorization data
    private final String authorization;

    public CatalogViewModel() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // The value is built once, when the view model is created, so every later fetch reuses
        // that token.
        authorization = "Bearer " + preferenceManager.getToken();
    }

    public final MutableLiveData<DataWrapper<CategoriesResponse>> getCategories() {
        return repository.fetchCategories(authorization);
    }
}
