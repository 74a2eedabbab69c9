package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.ProfileApi;
import id.co.dorvefen.api.response.ProfileResponse;
import id.co.dorvefen.api.response.StringResponse;

import retrofit2.Call;

/**
 * Wraps ProfileApi calls; every result starts as loading and is completed asynchronously by
 * ResponseHandler.
 */
public final class ProfileRepository2 {

    private ProfileApi profileApi;

    public ProfileRepository2() {

        profileApi = DorveFenApplication.getInstance().getRetrofit().create(ProfileApi.class);
    }

    public final MutableLiveData<DataWrapper<ProfileResponse>> fetchShortProfile(String token) {

        MutableLiveData<DataWrapper<ProfileResponse>> result = new MutableLiveData<>();
        // Loading goes out before the call is enqueued, so the UI shows progress before any
        // response.
        result.setValue(DataWrapper.Companion.loading(null));

        Call call = profileApi.getShortProfile(token);

        call.enqueue(new ResponseHandler<>(result));
        return result;
    }

    /**
     * The url is passed through unchanged; this method applies no validation.
     */
    public final MutableLiveData<DataWrapper<StringResponse>> submitSocialLink(String token, String url) {

        MutableLiveData<DataWrapper<StringResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));

        Call call = profileApi.submitSocmedLink(token, url);

        call.enqueue(new ResponseHandler<>(result));
        return result;
    }

}
