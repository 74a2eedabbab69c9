/*
 * Wraps the Retrofit payment API in calls that each return a MutableLiveData. Every method first
 * sets a loading state, then enqueues the request with a ResponseHandler given that same LiveData,
 * and returns at once. The caller observes the returned object for the outcome. pay, payWithCode
 * and redeemCoupon all use one pay endpoint and differ only in the method, code and coupon they
 * send, while checkout uses its own endpoint.
 */
package id.co.dorvefen.repository;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.PaymentApi;
import id.co.dorvefen.api.response.CheckoutResponse;
import id.co.dorvefen.api.response.PaymentResponse;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.model.PaymentItem;

import retrofit2.Call;

public final class PaymentRepository {

    private PaymentApi paymentApi;

    public PaymentRepository() {

        // The application instance and its Retrofit must already exist when a repository is
        // constructed.
        paymentApi = DorveFenApplication.getInstance().getRetrofit().create(PaymentApi.class);
    }

    public final MutableLiveData<DataWrapper<PaymentResponse>> pay(String token, Payment payment) {

        // payment must be non-null, or this log line throws before any request is made.
        Log.d("Debug", "payment : " + payment.toString());

        MutableLiveData<DataWrapper<PaymentResponse>> result = new MutableLiveData<>();
        // setValue must run on the main thread; setting loading before enqueueing means observers
        // see loading before any result.
        result.setValue(DataWrapper.Companion.loading(null));

        // This path always sends the deposit method and code "000000"; payWithCode sends the caller's
        // method and code instead. The quantity is sent as a decimal string, e.g. qty 3 becomes
        // "3".
        Call<PaymentResponse> call = paymentApi.pay(token, String.valueOf(Payment.DEPOSIT), "000000", "",
                payment.getPaymentItem().getItemType(),
                payment.getPaymentItem().getUuid(),
                payment.getPaymentItem().getData(),
                String.valueOf(payment.getPaymentItem().getQty()));

        // enqueue returns at once, and the handler holds the same LiveData that is returned here.
        call.enqueue(new ResponseHandler<>(result));
        return result;
    }

    public final MutableLiveData<DataWrapper<PaymentResponse>> payWithCode(String token, Payment payment, String paymentCode) {

        Log.d("Debug", "payment : " + payment.toString());

        MutableLiveData<DataWrapper<PaymentResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));

        // The payment method comes from the Payment, the code from the caller, and the coupon
        // argument is empty.
        Call<PaymentResponse> call = paymentApi.pay(token, String.valueOf(payment.getPaymentMethod()), paymentCode, "",
                payment.getPaymentItem().getItemType(),
                payment.getPaymentItem().getUuid(),
                payment.getPaymentItem().getData(),
                String.valueOf(payment.getPaymentItem().getQty()));

        call.enqueue(new ResponseHandler<>(result));
        return result;
    }

    public final MutableLiveData<DataWrapper<CheckoutResponse>> checkout(String token, PaymentItem paymentItem) {

        MutableLiveData<DataWrapper<CheckoutResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));

        // Checkout sends only the item's uuid and type, with no method, code or quantity.
        Call<CheckoutResponse> call = paymentApi.checkout(token, paymentItem.getUuid(), paymentItem.getItemType());

        call.enqueue(new ResponseHandler<>(result));
        return result;
    }

    /**
     * Redeems the payment's coupon code: the same request as pay, with the Payment's method and
     * coupon code; nothing is charged, so the code is the free items' "000000".
     */
    public final MutableLiveData<DataWrapper<PaymentResponse>> redeemCoupon(String token, Payment payment) {

        MutableLiveData<DataWrapper<PaymentResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));

        // Unlike pay, the Payment's coupon code goes in the fourth argument while the code stays
        // fixed.
        Call<PaymentResponse> call = paymentApi.pay(token, String.valueOf(payment.getPaymentMethod()), "000000", payment.getCouponCode(),
                payment.getPaymentItem().getItemType(),
                payment.getPaymentItem().getUuid(),
                payment.getPaymentItem().getData(),
                String.valueOf(payment.getPaymentItem().getQty()));

        call.enqueue(new ResponseHandler<>(result));
        return result;
    }


}
