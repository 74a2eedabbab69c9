/*
 * Declares the Retrofit calls behind the user profile, each sending the token as the Authorization
 * header and parsing into its own response type. The reads cover the short profile, enrolled,
 * completed and favourite courses, followed learning paths, event tickets, coupons, and PAC
 * achievement with its history. One POST submits a social media link.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.CouponListResponse;
import id.co.dorvefen.api.response.CourseListResponse;
import id.co.dorvefen.api.response.EventTicketListResponse;
import id.co.dorvefen.api.response.LearningPathListResponse;
import id.co.dorvefen.api.response.PACHistoryResponse;
import id.co.dorvefen.api.response.PACResponse;
import id.co.dorvefen.api.response.ProfileResponse;
import id.co.dorvefen.api.response.StringResponse;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ProfileApi {
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("profile")
    Call<ProfileResponse> getShortProfile (
            @Header("Authorization") String token
    );

    /**
     * getMyCourse, getCompletedCourse and getMyFavourite differ only in path, and all three parse
     * into CourseListResponse.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("profile/courses/enrollment")
    Call<CourseListResponse> getMyCourse (
            @Header("Authorization") String token
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("profile/courses/completed")
    Call<CourseListResponse> getCompletedCourse (
            @Header("Authorization") String token
    );

    /**
     * Followed learning paths reuse LearningPathListResponse, the same type that
     * LearningPathApi.getList returns.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("profile/learningpaths/followed")
    Call<LearningPathListResponse> getMyLearningPaths (
            @Header("Authorization") String token
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("profile/events/ticket")
    Call<EventTicketListResponse> getMyTicket (
            @Header("Authorization") String token
    );

    /**
     * Uses the same endpoint as the overload below, adding a month query, so an int month of 5 is
     * sent as month=5. The caller picks the overload by passing a month or not.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("profile/achievement/pac")
    Call<PACResponse> getPAC (
            @Header("Authorization") String token,
            @Query("month") int month
    );

    /**
     * No month query is sent at all, so this request differs from the overload above only in that
     * parameter.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("profile/achievement/pac")
    Call<PACResponse> getPAC (
            @Header("Authorization") String token
    );

    /**
     * Reads achievement history from a sibling path of the PAC endpoint, with no month filter.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("profile/achievement/history")
    Call<PACHistoryResponse> getPACHistory(
            @Header("Authorization") String token
    );

    /**
     * The url field carries the link as given. Retrofit form-encodes it, so characters such as &
     * or = reach the server intact.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("profile/social")
    Call<StringResponse> submitSocmedLink (
            @Header("Authorization") String token,
            @Field("url") String url
    );

    /**
     * Coupons come from the profile/coupons/list path and parse into CouponListResponse.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("profile/coupons/list")
    Call<CouponListResponse> getMyCoupons (
            @Header("Authorization") String token
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("profile/courses/favourite")
    Call<CourseListResponse> getMyFavourite (
            @Header("Authorization") String token
    );

}
