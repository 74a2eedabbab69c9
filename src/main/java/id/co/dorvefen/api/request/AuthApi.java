/*
 * Retrofit interface for sign-in, registration, one-time-code and password endpoints, mostly as
 * form-encoded POSTs. register, login and forget return an AuthResponse and send client and device
 * tokens; register and forget also send an otp_code and otp_session. resetPassword and setPassword
 * post to the same path and differ only by the email field. authorizePaytren uses an absolute
 * address, so it bypasses the Retrofit base URL.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.AuthResponse;
import id.co.dorvefen.api.response.LoginMethodAvailabilityResponse;
import id.co.dorvefen.api.response.PaytrenAuthResponse;
import id.co.dorvefen.api.response.StringResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthApi {

    /**
     * The only GET here; it sends no parameters or Authorization header.
     */
    @GET("auth/login")
    Call<LoginMethodAvailabilityResponse> getLoginMethods();

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("auth/register")
    Call<AuthResponse> register(
            @Field("name") String name,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("otp_code") String otpCode,
            @Field("client_token") String clientToken,
            @Field("device_token") String deviceToken,
            @Field("otp_session") String otpSession
    );

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("login/new")
    Call<AuthResponse> login(
            @Field("username") String username,
            @Field("password") String password,
            @Field("login_type") String loginType,
            @Field("client_token") String clientToken,
            @Field("device_token") String deviceToken
    );

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("auth/otp/send")
    Call<StringResponse> getOtp(
            @Field("phone") String phone,
            @Field("g-recaptcha-response") String recaptcha
    );

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("https://partner-auth.example/login/")
    Call<PaytrenAuthResponse> authorizePaytren(
            @Field("cmd") String cmd,
            @Field("agenid") String agenid,
            @Field("password") String password
    );

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("auth/password/forget")
    Call<AuthResponse> forget(
            @Field("phone") String phone,
            @Field("otp_code") String otpCode,
            @Field("client_token") String clientToken,
            @Field("device_token") String deviceToken,
            @Field("otp_session") String otpSession

    );

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("auth/password/reset")
    Call<StringResponse> resetPassword(
            @Header("Authorization") String token,
            @Field("new_password") String newPassword
    );

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("auth/password/reset")
    Call<StringResponse> setPassword(
            @Header("Authorization") String token,
            @Field("new_password") String newPassword,
            @Field("email") String email
    );
}
