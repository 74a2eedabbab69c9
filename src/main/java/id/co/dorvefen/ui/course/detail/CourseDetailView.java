/*
 * Screen contract for the course detail presenter: showing the course, dialogs and messages, and
 * opening the payment, coupon, login and score recap screens that enroll and openScoreRecap lead
 * to.
 */
package id.co.dorvefen.ui.course.detail;

import id.co.dorvefen.base.ResultCallback;
import id.co.dorvefen.model.Course;
import id.co.dorvefen.model.PaymentItem;

public interface CourseDetailView extends ResultCallback<CourseDetailPresenter> {

    void showCourse(Course course);
    void showCouponRedeem(PaymentItem paymentItem);
    void showProgressDialog(boolean isShown);
    void showPaymentMethod(PaymentItem paymentItem);
    void showMessageAndReload(String title, String message);
    void showLoginRequired();
    void showCouponPurchase(PaymentItem paymentItem);
    void showScoreRecap(String courseUuid);
    void showMessage(String title, String message);
}
