/*
 * Decides which outcome the payment status view shows. The constructor stores the view and data
 * and starts at once, so the view's callbacks run before construction returns. start hands the
 * presenter to the view, then calls showSuccess when an invoice exists, and otherwise showFailure
 * with the message.
 */
package id.co.dorvefen.ui.payment.status;

import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.model.Payment;

public class PaymentStatusPresenterImpl implements PaymentStatusPresenter {

    PaymentStatusView view;
    Invoice invoice;
    Payment payment;
    String message;

    public PaymentStatusPresenterImpl(PaymentStatusView view, Invoice invoice, Payment payment, String message) {
        this.view = view;
        this.invoice = invoice;
        this.payment = payment;
        this.message = message;
        start();
    }

    @Override
    public void start() {
        view.onData(this);
        if (invoice != null) {
            view.showSuccess(invoice, payment);
        } else {
            view.showFailure(message);
        }
    }

}
