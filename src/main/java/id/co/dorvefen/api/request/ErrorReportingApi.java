/*
 * Retrofit interface that posts details of an HTTP exchange (username, response code and body,
 * request URL and body) as form fields to feedback, without an Authorization header.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.StringResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ErrorReportingApi {

    @FormUrlEncoded
    @POST("feedback")
    Call<StringResponse> report(
            @Field("username") String username,
            @Field("response_code") int responseCode,
            @Field("response_body") String responseBody,
            @Field("request_url") String requestUrl,
            @Field("request_body") String requestBody
    );
}
