package id.co.dorvefen.ui.course.detail;

import id.co.dorvefen.base.ResultCallback;
import id.co.dorvefen.model.Course;
import id.co.dorvefen.model.PaymentItem;

/**
 * Callbacks for the course detail flow: showing the course, enrolment outcomes, login and error
 * prompts.
 */
public interface CourseDetailView extends ResultCallback<CourseDetailPresenter> {

    void showCourse2(Course course);
    void showEnrollDialog(PaymentItem paymentItem);
    void showProgress(boolean isShown);
    void showPaymentPrompt(PaymentItem paymentItem);
    void showSuccess(String title, String message);
    void showLoginRequired();
    void showContinueLearning(PaymentItem paymentItem);
    void showErrorMessage(String message);
    void showErrorDialog(String title, String message);
}
