/*
 * Declares one Retrofit GET that fetches the transactions list for the token sent as the
 * Authorization header, parsed as an InvoiceListResponse.
 */
package id.co.dorvefen.api.request;

import id.co.dorvefen.api.response.InvoiceListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface InvoiceApi {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("transactions")
    Call<InvoiceListResponse> getList (
            @Header("Authorization") String token
            );
}
