/*
 * Builds a bearer authorization string once from the stored token and hands it, with each request,
 * to PaymentRepository for checkout and for paying with a code, returning the repository's
 * LiveData unchanged.
 */
package id.co.dorvefen.ui.payment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.CheckoutResponse;
import id.co.dorvefen.api.response.PaymentResponse;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.PaymentRepository;

/**
 * Sends a payment made with a payment code through PaymentRepository, using the stored token.
 * Starts a checkout for a payment item using the stored token.
 */
public final class PaymentViewModel extends ViewModel {
   /**
    * Fixed at construction, so a token stored later is not seen by this instance.
    */
   private final String authorization;
   private final PaymentRepository repository = new PaymentRepository();

   public PaymentViewModel() {
      PreferenceManager preferenceManager = PreferenceManager.getInstance();
      this.authorization = "Bearer " + preferenceManager.getToken();
   }

   public final MutableLiveData<DataWrapper<PaymentResponse>> pay(PaymentItem paymentItem, int paymentMethodId, String paymentCode) {
      // Builds a Payment from the item and method id, and passes the code to payWithCode
      // separately.
      Payment payment = new Payment(paymentItem, paymentMethodId, "");
      return this.repository.payWithCode(this.authorization, payment, paymentCode);
   }

   public MutableLiveData<DataWrapper<CheckoutResponse>> requestCheckout(PaymentItem paymentItem) {
      // Delegates directly; each call returns whatever LiveData the repository gives back.
      return repository.checkout(authorization, paymentItem);
   }
}
