/*
 * Retrofit interface for membership, progress, history and banner endpoints under academia-club.
 * Each method takes the Authorization header value exactly as the caller passes it. The returned
 * Call objects do nothing until executed or enqueued, and these GETs still set a form content-type
 * header.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.AcademiaClubBannerResponse;
import id.co.dorvefen.api.response.AcademiaClubHistoryResponse;
import id.co.dorvefen.api.response.AcademiaClubMemberResponse;
import id.co.dorvefen.api.response.PACHistoryResponse;
import id.co.dorvefen.api.response.PACResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface AcademiaClubApi {

    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("academia-club/members")
    Call<AcademiaClubMemberResponse> getMembers(@Header("Authorization") String token, @Query("month") int month);

    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("academia-club/members/progress")
    Call<PACResponse> getUserProgress(@Header("Authorization") String token);

    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("academia-club/histories")
    Call<AcademiaClubHistoryResponse> getHistories(@Header("Authorization") String token, @Query("month_count") int month_count, @Query("month") int month, @Query("year") int year);

    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("academia-club/banner")
    Call<AcademiaClubBannerResponse> getUserBanner(@Header("Authorization") String token);

    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("academia-club/members/history")
    Call<PACHistoryResponse> getUserHistory(@Header("Authorization") String token);
}
