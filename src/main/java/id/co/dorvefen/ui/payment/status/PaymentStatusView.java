/*
 * Callbacks the payment status presenter drives: onData first with the presenter, then either
 * showSuccess or showFailure.
 */
package id.co.dorvefen.ui.payment.status;

import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.model.Payment;

public interface PaymentStatusView {

    void onData(PaymentStatusPresenter presenter);

    void showSuccess(Invoice invoice, Payment payment);
    void showFailure(String message);

}
