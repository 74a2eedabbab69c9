/*
 * Declares two Retrofit GETs for search: one for popular keywords, and one combined search with
 * paging, price and PAC ranges, and sorting.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.OmniSearchResponse;
import id.co.dorvefen.api.response.PopularKeywordResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface SearchApi {
    /**
     * popularKeyword sends no Authorization header.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("search/keyword")
    Call<PopularKeywordResponse> popularKeyword ();

    /**
     * Every query value is a String, and Retrofit omits any that is null, so a caller can leave
     * out unused filters. An offset of 20 with a limit of 10 is sent as offset=20&limit=10.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("search/all")
    Call<OmniSearchResponse> search (
            @Header("Authorization") String token,
            @Query("query") String query,
            @Query("offset") String offset,
            @Query("limit") String limit,
            @Query("price_min") String minPrice,
            @Query("price_max") String maxPrice,
            @Query("pac_min") String minPAC,
            @Query("pac_max") String maxPAC,
            @Query("sort_by") String sortBy,
            @Query("sort_dir") String sortDir
            );
}
