/*
 * Retrofit interface for events: listing with an optional category filter, the category list,
 * detail, participant validation and paid enrolment. Listing and category calls send no
 * Authorization header. Detail, validation and enrolment take the token and put the event uuid
 * into the path.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.EventCategoriesResponse;
import id.co.dorvefen.api.response.EventDetailResponse;
import id.co.dorvefen.api.response.EventListResponse;
import id.co.dorvefen.api.response.PaymentResponse;
import id.co.dorvefen.api.response.ProfileResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EventApi {
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("home/event/")
    Call<EventListResponse> getList();

    /**
     * Adds one category id under the key categories[], e.g. getList(4) requests home/event/ with
     * categories[]=4, the key being URL-encoded.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("home/event/")
    Call<EventListResponse> getList(@Query("categories[]") int category);

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("events/{uuid}/validate_participant")
    Call<ProfileResponse> validateParticipant(@Header("Authorization") String token, @Path("uuid") String eventUuid, @Field("idpaytren") String idPaytren);

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("events/{uuid}")
    Call<PaymentResponse> enroll(@Path("uuid") String eventUuid,
                                     @Header("Authorization") String token,
                                     @Field("pin") String pin,
                                     @Field("cp_name") String cpName,
                                     @Field("cp_idpaytren") String cpIdpaytren,
                                     @Field("cp_email") String cpEmail,
                                     @Field("cp_phone") String cpPhone,
                                     @Field("participant_name") String participantName,
                                     @Field("participant_idpaytren") String participantIdpaytren
    );

    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("events/{uuid}")
    Call<EventDetailResponse> getEvent(@Path("uuid") String uuid, @Header("Authorization") String token);

    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("events/categories")
    Call<EventCategoriesResponse> getEventCategories();
}
