/*
 * Declares Retrofit GET calls behind the home screen, each authorized by the token sent as the
 * Authorization header. The home and course calls parse into HomeResponse, while the event and
 * user calls have their own response types.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.HomeEventResponse;
import id.co.dorvefen.api.response.HomeResponse;
import id.co.dorvefen.api.response.HomeUserResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface HomeApi {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("home/mobile")
    Call<HomeResponse> getHome (
            @Header("Authorization") String token
    );

    /**
     * The withCategory=1 query is fixed in the path string, so every call sends it and callers
     * have no parameter to change it.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("home/mobile/course?withCategory=1")
    Call<HomeResponse> getHomeCourse (
            @Header("Authorization") String token
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("home/event")
    Call<HomeEventResponse> getHomeEvent (
            @Header("Authorization") String token
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("home/user")
    Call<HomeUserResponse> getHomeUser (
            @Header("Authorization") String token
    );

}
