/*
 * Sends course reviews through a CourseApi proxy built from the application's Retrofit instance.
 * submitReview returns at once with a loading LiveData, which ResponseHandler later fills with
 * success or an error. Only the status is meaningful, because the answer is a StringResponse.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.CourseApi;
import id.co.dorvefen.api.response.StringResponse;

public final class CourseRepository {

    private CourseApi courseApi;

    public CourseRepository() {
        courseApi = DorveFenApplication.getInstance().getRetrofit().create(CourseApi.class);
    }

    /**
     * Sends the three ratings (content, media, benefit) and the comment for the course.
     */
    public final MutableLiveData<DataWrapper<StringResponse>> submitReview(String courseUuid, String token,
                                                                           String content, String media,
                                                                           String benefit, String feedback) {
        MutableLiveData<DataWrapper<StringResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        // The course uuid goes first and the token second, the reverse of the other repository
        // calls. The ratings are plain strings and are passed through without any check here.
        courseApi.submitReview(courseUuid, token, content, media, benefit, feedback).enqueue(new ResponseHandler<>(result));
        return result;
    }
}
