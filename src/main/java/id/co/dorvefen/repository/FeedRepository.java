/*
 * Loads one of four feeds, all parsed as HomeResponse, chosen by a display label string. getFeed
 * sets a loading value, picks the endpoint that matches the label, and enqueues it with a
 * ResponseHandler bound to the returned LiveData.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.FeedApi;
import id.co.dorvefen.api.response.HomeResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public final class FeedRepository {
    private FeedApi feedApi;

    public FeedRepository() {
        this.feedApi = DorveFenApplication.getInstance().getRetrofit().create(FeedApi.class);
    }

    public final MutableLiveData<DataWrapper<HomeResponse>> getFeed(@NotNull String token, @NotNull String type) {
        MutableLiveData<DataWrapper<HomeResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        // Labels must match exactly and case-sensitively. For example, "Kuliah" calls getCourses,
        // while "kuliah" matches no case, sends no request, and leaves the LiveData at loading.
        switch (type) {
            case "Feed":
                Call<HomeResponse> callHome = this.feedApi != null ? this.feedApi.getHome(token) : null;
                if (callHome != null) {
                    callHome.enqueue(new ResponseHandler<HomeResponse>(liveData));
                } else {
                    // A null service throws here after loading was set, so no LiveData is
                    // returned; the same holds in each case below.
                    throw new NullPointerException();
                }
                break;
            // The label includes its space and maps to the learning-path endpoint.
            case "Program Belajar":
                Call<HomeResponse> callLearningPath = this.feedApi != null ? this.feedApi.getLearningPath(token) : null;
                if (callLearningPath != null) {
                    callLearningPath.enqueue(new ResponseHandler<HomeResponse>(liveData));
                } else {
                    throw new NullPointerException();
                }
                break;
            case "Kuliah":
                Call<HomeResponse> callCourses = this.feedApi != null ? this.feedApi.getCourses(token) : null;
                if (callCourses != null) {
                    callCourses.enqueue(new ResponseHandler<HomeResponse>(liveData));
                } else {
                    throw new NullPointerException();
                }
                break;
            // "Event" calls the feed service's own events endpoint, not EventRepository.
            case "Event":
                Call<HomeResponse> callEvents = this.feedApi != null ? this.feedApi.getEvents(token) : null;
                if (callEvents != null) {
                    callEvents.enqueue(new ResponseHandler<HomeResponse>(liveData));
                } else {
                    throw new NullPointerException();
                }
                break;
        }
        return liveData;
    }
}
