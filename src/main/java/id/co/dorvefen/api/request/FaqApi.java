/*
 * Declares one Retrofit GET that fetches the FAQ list, with no Authorization header.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.FaqResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface FaqApi {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("faq")
    Call<FaqResponse> getFaq ();

}
