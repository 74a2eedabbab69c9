/*
 * Reads the general home payload and the user-specific home payload through the shared Retrofit
 * client. Both methods set a loading value on a new LiveData, enqueue the call with a
 * ResponseHandler bound to it, and return it; each call sends its own request.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.HomeApi;
import id.co.dorvefen.api.response.HomeResponse;
import id.co.dorvefen.api.response.HomeUserResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public final class HomeRepository {
    private HomeApi homeApi;

    public HomeRepository() {
        this.homeApi = DorveFenApplication.getInstance().getRetrofit().create(HomeApi.class);
    }

    public final MutableLiveData<DataWrapper<HomeResponse>> getHome(@NotNull String token) {
        MutableLiveData<DataWrapper<HomeResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // The token goes straight to the service; an empty token is not checked here.
        Call<HomeResponse> call = this.homeApi != null ? this.homeApi.getHome(token) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<HomeResponse>(liveData));
            return liveData;
        } else {
            // Thrown only when the service is null, after loading was already set.
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<HomeUserResponse>> getHomeUser(@NotNull String token) {
        MutableLiveData<DataWrapper<HomeUserResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // Same flow as getHome, but the result is parsed as HomeUserResponse.
        Call<HomeUserResponse> call = this.homeApi != null ? this.homeApi.getHomeUser(token) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<HomeUserResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }
}
