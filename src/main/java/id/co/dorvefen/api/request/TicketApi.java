/*
 * Declares one Retrofit GET that loads a ticket's detail by the code placed in the path, with the
 * token as the Authorization header.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.TicketDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface TicketApi {

    /**
     * The code argument fills the uuid path segment, and Retrofit URL-encodes it.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("ticket/{uuid}")
    Call<TicketDetailResponse> getTicketDetail (
            @Path("uuid") String code,
            @Header("Authorization") String token
    );

}
