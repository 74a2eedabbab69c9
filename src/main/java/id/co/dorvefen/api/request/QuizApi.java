/*
 * Declares Retrofit calls for one quiz, named by the uuid in the path. getQuiz loads it, submit
 * posts the answers, and getLastSubmission reads back the latest result. submit and
 * getLastSubmission both parse into QuizResultResponse.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.QuizResponse;
import id.co.dorvefen.api.response.QuizResultResponse;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface QuizApi {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("quiz/{uuid}")
    Call<QuizResponse> getQuiz (
            @Path("uuid") String quizId,
            @Header("Authorization") String token
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("quiz/{uuid}/submissions")
    Call<QuizResultResponse> getLastSubmission (
            @Path("uuid") String quizId,
            @Header("Authorization") String token
    );

    /**
     * answers is a single string field, so the caller must serialize every answer into it. The
     * uuid precedes the token, and both are Strings, so swapped arguments compile.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("quiz/{uuid}")
    Call<QuizResultResponse> submit (
            @Path("uuid") String quizId,
            @Header("Authorization") String token,
            @Field("answers") String results
    );
}
