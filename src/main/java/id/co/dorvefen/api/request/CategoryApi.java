/*
 * Retrofit interface with a single GET on categories that forwards the given token in the
 * Authorization header and expects a CategoriesResponse.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.CategoriesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface CategoryApi {

    @Headers(value = "Content-Type: application/x-www-form-urlencoded")
    @GET("categories")
    Call<CategoriesResponse> getCategories(@Header("Authorization") String token);
}
