/*
 * Declares the Retrofit POST calls an event organizer makes against one event, whose uuid fills
 * the path. validate looks up a booking code, and confirm acts on a booking code for a session
 * index with a confirm flag. Both calls send the token as the Authorization header.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.EventAttendanceValidationResponse;
import id.co.dorvefen.api.response.StringResponse;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Field;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EventOrganizerApi {

    /**
     * The session index and the confirm flag are Strings, so the caller must format them as the
     * server expects. Retrofit leaves any null field out of the form body.
     */
    @FormUrlEncoded
    @POST("organizer/{uuid}/confirm_participant")
    Call<StringResponse> confirm (
            @Header("Authorization") String token,
            @Path("uuid") String event,
            @Field("booking_code") String code,
            @Field("session") String sessionIndex,
            @Field("confirm") String isConfirm

    );

    @FormUrlEncoded
    @POST("organizer/{uuid}/validate_participant")
    Call<EventAttendanceValidationResponse> validate (
            @Header("Authorization") String token,
            @Path("uuid") String event,
            @Field("booking_code") String code

    );
}
