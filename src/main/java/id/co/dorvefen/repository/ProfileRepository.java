/*
 * Reads the user's tickets, coupons and short profile, and submits a social link, through the
 * shared Retrofit client. Each method sets a loading wrapper on a new LiveData, enqueues one call
 * with a ResponseHandler bound to it, and returns that LiveData. Nothing is shared between calls
 * except the service built in the constructor.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.ProfileApi;
import id.co.dorvefen.api.response.CouponListResponse;
import id.co.dorvefen.api.response.EventTicketListResponse;
import id.co.dorvefen.api.response.ProfileResponse;
import id.co.dorvefen.api.response.StringResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public final class ProfileRepository {
    /**
     * Created once from the application's Retrofit instance and used by all four methods.
     */
    private ProfileApi profileApi;

    public ProfileRepository() {
        this.profileApi = DorveFenApplication.getInstance().getRetrofit().create(ProfileApi.class);
    }

    /**
     * The call returned by getMyTicket is not null-checked before enqueue.
     */
    public final MutableLiveData<DataWrapper<EventTicketListResponse>> getMyTickets(@NotNull String token) {
        MutableLiveData<DataWrapper<EventTicketListResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        if (this.profileApi != null) {
            this.profileApi.getMyTicket(token).enqueue(new ResponseHandler<EventTicketListResponse>(liveData));
            return liveData;
        } else {
            // Thrown only when the service is null, after loading was set.
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<CouponListResponse>> getMyCoupons(@NotNull String token) {
        MutableLiveData<DataWrapper<CouponListResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // The service is used without a null test, so a null service raises NullPointerException
        // at this call.
        this.profileApi.getMyCoupons(token).enqueue(new ResponseHandler<CouponListResponse>(liveData));
        return liveData;
    }

    /**
     * Unlike the other methods, token has no annotation here, but it is passed to the service
     * unchanged.
     */
    public final MutableLiveData<DataWrapper<ProfileResponse>> fetchShortProfile(String token) {

        MutableLiveData<DataWrapper<ProfileResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));

        Call<ProfileResponse> call = profileApi.getShortProfile(token);

        // The handler's type argument is inferred from result, so it is
        // ResponseHandler<ProfileResponse>.
        call.enqueue(new ResponseHandler<>(result));
        return result;
    }

    public final MutableLiveData<DataWrapper<StringResponse>> submitSocialLink(String token, String url) {

        MutableLiveData<DataWrapper<StringResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));

        // The url is passed as given; no format or empty check is done here.
        Call<StringResponse> call = profileApi.submitSocmedLink(token, url);

        call.enqueue(new ResponseHandler<>(result));
        return result;
    }
}
