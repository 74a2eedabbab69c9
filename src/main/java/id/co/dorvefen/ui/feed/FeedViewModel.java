/*
 * Builds the bearer authorization value once, from the stored token, and passes it with the feed
 * type to FeedRepository on every loadFeed call.
 */
package id.co.dorvefen.ui.feed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.HomeResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.FeedRepository;

public final class FeedViewModel extends ViewModel {
    private final FeedRepository repository = new FeedRepository();
    private final String bearerToken;

    public FeedViewModel() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // The token is read once per instance. For example, a stored "abc" becomes "Bearer abc",
        // and a token changed later is not seen by this instance.
        this.bearerToken = "Bearer " + preferenceManager.getToken();
    }

    public final MutableLiveData<DataWrapper<HomeResponse>> loadFeed(String type) {
        return repository.getFeed(bearerToken, type);
    }
}
