/*
 * Declares the two Retrofit POSTs of a purchase, both authorized by the token in the Authorization
 * header. checkout sends an item uuid and type. pay sends the payment method, pin, coupon code and
 * item details as form fields.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.CheckoutResponse;
import id.co.dorvefen.api.response.PaymentResponse;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PaymentApi {

    /**
     * Every field is a String, so item data and quantity must be formatted by the caller. Retrofit
     * leaves a null field out of the form body, for example when no coupon code is given.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("payment")
    Call<PaymentResponse> pay (
            @Header("Authorization") String token,
            @Field("method") String method,
            @Field("pin") String pin,
            @Field("coupon_code") String code,
            @Field("item_type") String type,
            @Field("item_uuid") String itemId,
            @Field("item_data") String itemData,
            @Field("item_quantity") String itemQuantity
    );

    /**
     * Sends only the item uuid and type, without method, pin or coupon.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("payment/checkout")
    Call<CheckoutResponse> checkout (
            @Header("Authorization") String token,
            @Field("item_uuid") String itemId,
            @Field("item_type") String type

    );
}
