package id.co.dorvefen.ui.payment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.CheckoutResponse;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.PaymentRepository;

/**
 * Starts a checkout for a payment item using the stored token.
 */
public final class PaymentViewModel2 extends ViewModel {

    private final String authHeader;
    private final PaymentRepository repository;

    public PaymentViewModel2() {
        // The token is read once at construction, so a token changed later is not seen by this
        // instance.
        authHeader = "Bearer " + PreferenceManager.getInstance().getToken();
        repository = new PaymentRepository();
    }

    public MutableLiveData<DataWrapper<CheckoutResponse>> requestCheckout(PaymentItem paymentItem) {
        return repository.checkout(authHeader, paymentItem);
    }
}
