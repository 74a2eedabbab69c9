/*
 * Declares Retrofit GET calls for the home feed and for its course, event and learning-path
 * sections. Each call takes the token as the Authorization header, and each parses into the same
 * HomeResponse type.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.HomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface FeedApi {

    /**
     * Sends the same home/mobile request as HomeApi.getHome, so both interfaces reach one
     * endpoint.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("home/mobile")
    Call<HomeResponse> getHome (
            @Header("Authorization") String token
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("home/course")
    Call<HomeResponse> getCourses (
            @Header("Authorization") String token
            );

    /**
     * Uses the home/event path that HomeApi.getHomeEvent also uses, but parses the reply as
     * HomeResponse, not HomeEventResponse.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("home/event")
    Call<HomeResponse> getEvents (
            @Header("Authorization") String token
            );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("home/learningPath")
    Call<HomeResponse> getLearningPath (
            @Header("Authorization") String token
            );

}
