/*
 * Declares one Retrofit GET that fetches the messages list, sending the token as the Authorization
 * header, and parses it into a MessageListResponse.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.MessageListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface MessageApi {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("messages")
    Call<MessageListResponse> getMessages (
            @Header("Authorization") String token
    );
}
