/*
 * Presenter contract for the payment status screen; it adds nothing beyond Startable.
 */
package id.co.dorvefen.ui.payment.status;

import id.co.dorvefen.base.Startable;

public interface PaymentStatusPresenter extends Startable {
}
