/*
 * Wraps the event endpoints of the app's shared Retrofit client so that each request is exposed as
 * a fresh MutableLiveData that callers observe for the response. Every method follows one
 * sequence. It creates the LiveData, sets it to a loading wrapper, gets a Retrofit Call from the
 * service built in the constructor, enqueues it with a ResponseHandler bound to that LiveData, and
 * returns the LiveData. Nothing is cached or shared between calls, so calling a method twice sends
 * two requests and yields two independent LiveData objects.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.EventApi;
import id.co.dorvefen.api.response.EventCategoriesResponse;
import id.co.dorvefen.api.response.EventDetailResponse;
import id.co.dorvefen.api.response.EventListResponse;
import id.co.dorvefen.api.response.ProfileResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public final class EventRepository {
    /**
     * Service proxy created once per repository from the application-wide Retrofit instance; every
     * method in this class reads it.
     */
    private EventApi eventApi;

    public EventRepository() {
        this.eventApi = DorveFenApplication.getInstance().getRetrofit().create(EventApi.class);
    }

    public final MutableLiveData<DataWrapper<EventDetailResponse>> getEventDetail(@NotNull String token, @NotNull String eventId) {
        MutableLiveData<DataWrapper<EventDetailResponse>> liveData = new MutableLiveData<>();
        // LiveData.setValue must run on the main thread, so these methods must be called from it;
        // loading is set before enqueueing so it is the first value any observer sees.
        liveData.setValue(DataWrapper.Companion.loading(null));
        // The service takes eventId before token, the reverse of this method's parameter order.
        Call<EventDetailResponse> call = this.eventApi != null ? this.eventApi.getEvent(eventId, token) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<EventDetailResponse>(liveData));
            return liveData;
        } else {
            // Reached only when the service is null; the method throws after loading was set, so
            // the caller never receives the LiveData.
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<EventListResponse>> getEventList() {
        MutableLiveData<DataWrapper<EventListResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        Call<EventListResponse> call = this.eventApi != null ? this.eventApi.getList() : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<EventListResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<ProfileResponse>> validateParticipant(@NotNull String token, @NotNull String eventId, @NotNull String paytrenId) {
        MutableLiveData<DataWrapper<ProfileResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // Arguments go to the service in the method's own order: token, eventId, then paytrenId.
        Call<ProfileResponse> call = this.eventApi != null ? this.eventApi.validateParticipant(token, eventId, paytrenId) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<ProfileResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<EventListResponse>> getEventListByPage(int page) {
        MutableLiveData<DataWrapper<EventListResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // Uses the paged overload of getList; the page number is passed unchanged, with no range
        // check, so 0 or a negative value reaches the server as is.
        Call<EventListResponse> call = this.eventApi != null ? this.eventApi.getList(page) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<EventListResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<EventCategoriesResponse>> getEventCategories() {
        MutableLiveData<DataWrapper<EventCategoriesResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // Categories need no token; the request is sent without authentication arguments.
        Call<EventCategoriesResponse> call = this.eventApi != null ? this.eventApi.getEventCategories() : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<EventCategoriesResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }
}
