/*
 * Retrofit interface that posts the given version string as a form field to apk/updates and
 * returns a VersionResponse, with no Authorization header.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.VersionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CheckVersionApi {

    @FormUrlEncoded
    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @POST("apk/updates")
    Call<VersionResponse> check(@Field("version") String version);
}
