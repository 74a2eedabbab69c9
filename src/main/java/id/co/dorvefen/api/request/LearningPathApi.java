/*
 * Declares Retrofit calls for learning paths, each sending the token as the Authorization header.
 * The calls list all paths, fetch one by uuid, fetch its certificate, and follow it.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.FollowResponse;
import id.co.dorvefen.api.response.LearningPathCertificateResponse;
import id.co.dorvefen.api.response.LearningPathListResponse;
import id.co.dorvefen.api.response.LearningPathResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LearningPathApi {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("journeys")
    Call<LearningPathListResponse> getList(
            @Header("Authorization") String token
            );

    /**
     * The path uuid comes before the token here, unlike most interfaces in this package. Both are
     * Strings, so swapped arguments still compile and must be checked at call sites.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("journeys/{uuid}")
    Call<LearningPathResponse> getItem(
            @Path("uuid") String uuid,
            @Header("Authorization") String token
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("journeys/{uuid}/certificate")
    Call<LearningPathCertificateResponse> getCertificate(
            @Path("uuid") String uuid,
            @Header("Authorization") String token
    );

    /**
     * The POST has no body fields, so the uuid in the path alone names the learning path to
     * follow.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("journeys/{uuid}/follow")
    Call<FollowResponse> follow(
            @Path("uuid") String uuid,
            @Header("Authorization") String token
    );
}
