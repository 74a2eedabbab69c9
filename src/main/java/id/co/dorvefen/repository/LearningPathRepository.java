/*
 * Reads learning paths and follows one, using the shared Retrofit client. Each method sets a
 * loading wrapper on a new LiveData, enqueues the service call with a ResponseHandler bound to it,
 * and returns it. The call is enqueued directly rather than held in a local, and each method
 * throws NullPointerException when the service is null.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.LearningPathApi;
import id.co.dorvefen.api.response.FollowResponse;
import id.co.dorvefen.api.response.LearningPathListResponse;
import id.co.dorvefen.api.response.LearningPathResponse;

import org.jetbrains.annotations.NotNull;

public final class LearningPathRepository {
    /**
     * Created once in the constructor; all three methods depend on it.
     */
    private LearningPathApi learningPathApi;

    public LearningPathRepository() {
        this.learningPathApi = DorveFenApplication.getInstance().getRetrofit().create(LearningPathApi.class);
    }

    public final MutableLiveData<DataWrapper<LearningPathResponse>> getLearningPath(@NotNull String token,
                                                                 @NotNull String learningPathId) {
        MutableLiveData<DataWrapper<LearningPathResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        if (this.learningPathApi != null) {
            // getItem takes the id before the token, the reverse of this method's parameter order.
            this.learningPathApi.getItem(learningPathId, token).enqueue(new ResponseHandler<LearningPathResponse>(liveData));
            return liveData;
        } else {
            // Thrown after loading was set, so the caller never gets the LiveData.
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<FollowResponse>> followLearningPath(@NotNull String token,
                                                              @NotNull String learningPathId) {
        MutableLiveData<DataWrapper<FollowResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        if (this.learningPathApi != null) {
            // Same id-then-token order. Each call sends a new follow request; repeats are not
            // blocked here, so duplicates reach the server.
            this.learningPathApi.follow(learningPathId, token).enqueue(new ResponseHandler<FollowResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }

    public final MutableLiveData<DataWrapper<LearningPathListResponse>> getLearningPathList(@NotNull String authToken) {
        MutableLiveData<DataWrapper<LearningPathListResponse>> liveData = new MutableLiveData<>();
        liveData.setValue(DataWrapper.Companion.loading(null));
        if (this.learningPathApi != null) {
            // Only the auth token is sent, so the list is not filtered by id.
            this.learningPathApi.getList(authToken).enqueue(new ResponseHandler<LearningPathListResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }
}
