package id.co.dorvefen.ui.learning_path.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.FollowResponse;
import id.co.dorvefen.api.response.LearningPathResponse;
import id.co.dorvefen.api.response.PaymentResponse;
import id.co.dorvefen.model.LearningPath;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.LearningPathRepository;
import id.co.dorvefen.repository.PaymentRepository;

/**
 * Uses the LearningPath Repository to perform its API calls and satisfy its LiveData requests.
 */
public final class LearningPathDetailViewModel extends ViewModel {

    /**
     * The repository class that this ViewModel will interact with to perform API calls from
     * on behalf of the View
     */
    private final LearningPathRepository learningPathRepository = new LearningPathRepository();
    /**
     * Used only for enrolling through a payment request.
     */
    private final PaymentRepository paymentRepository = new PaymentRepository();

    /**
     * Contains the authorization token so that API call may be made.
     */
    private String bearerToken = "Bearer " + PreferenceManager.getInstance().getToken();

    /**
     * Id of the learning path to load
     */
    private String learningPathId = "";

    /**
     * Must be called before any of the methods below, or they send requests with an empty id.
     */
    public final void setLearningPathId(String learningPathId) {
        this.learningPathId = learningPathId;
    }

    /**
     * Allow the ViewModel to perform some actions in which to update the View with new data
     */
    public final MutableLiveData<DataWrapper<FollowResponse>> followLearningPath() {
        // Each call starts a new follow request and returns new LiveData; callers should not call
        // this just to read a result.
        return learningPathRepository.followLearningPath(bearerToken, learningPathId);
    }

    public final MutableLiveData<DataWrapper<LearningPathResponse>> getLearningPathResult() {
        // This is a new request and a new LiveData on every call, so there is no cached result
        // between callers.
        return learningPathRepository.getLearningPath(bearerToken, learningPathId);
    }

    public final MutableLiveData<DataWrapper<PaymentResponse>> enrollLearningPath(LearningPath learningPath) {
        PaymentItem learningPathItem = new PaymentItem(learningPath);
        // The free enroll goes through the payment repository, with a fixed method code of 20 and
        // an empty string as the third argument.
        Payment payment = new Payment(learningPathItem, 20, "");
        return paymentRepository.pay(bearerToken, payment);
    }
}
