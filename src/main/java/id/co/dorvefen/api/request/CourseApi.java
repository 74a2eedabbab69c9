/*
 * Retrofit interface for course listing, detail, enrolment, progress, reviews, filter metadata and
 * reports. The listing overloads all hit the same courses path and differ only in the query
 * parameters they send. Path-based methods insert a course uuid into the URL. The category
 * listings and getCoursesFilterInfo send no Authorization header, while the others do.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.CourseDetailResponse;
import id.co.dorvefen.api.response.CourseFilterResponse;
import id.co.dorvefen.api.response.CourseListResponse;
import id.co.dorvefen.api.response.CourseReportResponse;
import id.co.dorvefen.api.response.PaymentResponse;
import id.co.dorvefen.api.response.StringResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CourseApi {
    // get all course
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("courses")
    Call<CourseListResponse> getAllCourse(@Header("Authorization") String token,
                                            @Query("page") int page,
                                            @Query("price_min") String priceMin,
                                            @Query("price_max") String priceMax,
                                            @Query("pac_min") String pacMin,
                                            @Query("pac_max") String pacMax,
                                            @Query("sort_by") String sortBy,
                                            @Query("sort_dir") String sortDir
    );

    // get course by category id
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("courses")
    Call<CourseListResponse> getCourseByCategoryId(@Query("category_id") int categoryId,
                                            @Query("page") int page,
                                            @Query("price_min") String priceMin,
                                            @Query("price_max") String priceMax,
                                            @Query("pac_min") String pacMin,
                                            @Query("pac_max") String pacMax,
                                            @Query("sort_by") String sortBy,
                                            @Query("sort_dir") String sortDir
    );

    // get course by category id
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("courses")
    Call<CourseListResponse> getCourseByCategoryId(@Query("category_id") String categoryId);

    // get course
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("courses/{uuid}")
    Call<CourseDetailResponse> getCourse(@Path("uuid") String uuid, @Header("Authorization") String token);

    // course enroll
    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("courses/{uuid}/enrollment")
    Call<PaymentResponse> enroll(@Path("uuid") String uuid,
                                @Header("Authorization") String token,
                                @Field("pin") String pin,
                                @Field("payment_method") int paymentMethod
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("courses/info")
    Call<CourseFilterResponse> getCoursesFilterInfo();

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("courses/{uuid}/progress")
    Call<StringResponse> progressCourse(@Path("uuid") String uuid,
                                       @Header("Authorization") String token,
                                       @Field("topic_uuid") String topicUuid,
                                       @Field("action") int action
    );

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("courses/{uuid}/review")
    Call<StringResponse> submitReview(@Path("uuid") String uuid,
                                     @Header("Authorization") String token,
                                     @Field("rating_content") String ratingContent,
                                     @Field("rating_media") String ratingMedia,
                                     @Field("rating_benefit") String ratingBenefit,
                                     @Field("user_comment") String userComment
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("courses/{uuid}/report")
    Call<CourseReportResponse> getCourseReport(@Path("uuid") String uuid, @Header("Authorization") String token);
}
