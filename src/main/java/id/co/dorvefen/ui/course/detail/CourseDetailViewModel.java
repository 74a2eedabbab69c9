/*
 * Holds a course uuid, a bearer token and a loading flag for submitting course feedback. The
 * activity sets the uuid after creating the ViewModel. submitFeedback raises the loading flag and
 * returns the repository's LiveData for the review request.
 */
package id.co.dorvefen.ui.course.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.StringResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.CourseRepository;

import kotlin.jvm.internal.Intrinsics;

public final class CourseDetailViewModel extends ViewModel {

    private final CourseRepository repository;
    private final String bearerToken;
    /**
     * Set to true by submitFeedback; nothing in this class sets it back to false.
     */
    private final MutableLiveData<Boolean> loading;
    /**
     * Empty until setCourseUuid runs, so a submit before that sends an empty uuid.
     */
    private String courseUuid;

    public final void setCourseUuid(String courseUuid) {
        Intrinsics.checkParameterIsNotNull(courseUuid, "<set-?>");
        this.courseUuid = courseUuid;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final MutableLiveData<DataWrapper<StringResponse>> submitFeedback(String content, String media, String benefit, String feedback) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(media, "media");
        Intrinsics.checkParameterIsNotNull(benefit, "benefit");
        Intrinsics.checkParameterIsNotNull(feedback, "feedback");
        this.loading.setValue(true);
        // The result comes back as LiveData from the repository rather than through a callback.
        return this.repository.submitReview(this.courseUuid, this.bearerToken, content, media, benefit, feedback);
    }

    public CourseDetailViewModel() {
        PreferenceManager sessionManager = PreferenceManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(sessionManager, "PreferenceManager.getInstance()");
        this.courseUuid = "";
        // The token is read once at construction, so a later login or logout does not change this
        // instance's token.
        this.bearerToken = "Bearer " + sessionManager.getToken();
        this.repository = new CourseRepository();
        this.loading = new MutableLiveData<>();
    }
}
