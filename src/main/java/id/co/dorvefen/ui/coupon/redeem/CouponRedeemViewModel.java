package id.co.dorvefen.ui.coupon.redeem;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.PaymentResponse;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.repository.PaymentRepository;
import id.co.dorvefen.util.PreferenceManager;

/**
 * Redeems a coupon code through PaymentRepository, using the stored token.
 */
public final class CouponRedeemViewModel extends ViewModel {
    private final String authorization = "Bearer " + PreferenceManager.getInstance().getToken();
    private final PaymentRepository repository = new PaymentRepository();

    public final MutableLiveData<DataWrapper<PaymentResponse>> redeem(Payment payment) {
        return repository.redeemCoupon(authorization, payment);
    }
}
