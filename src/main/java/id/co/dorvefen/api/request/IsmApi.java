/*
 * Declares the Retrofit calls for the ism feature, each authorized by a token sent as the
 * Authorization header. Reads cover the ism itself, monthly transaction counts, monthly history,
 * one item by uuid, and share content. Writes go either to POST ism with a records string, or to
 * POST ism/{uuid}. That second URL takes either a form with a text caption or a multipart upload
 * carrying a photo part beside the response type and text.
 */
package id.co.dorvefen.api.request;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import id.co.dorvefen.api.response.AlterIsmResponse;
import id.co.dorvefen.api.response.IsmContentUrlResponse;
import id.co.dorvefen.api.response.IsmHistoryResponse;
import id.co.dorvefen.api.response.IsmImageResponse;
import id.co.dorvefen.api.response.IsmResponse;
import id.co.dorvefen.api.response.IsmTransactionCountResponse;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Field;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IsmApi {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("ism")
    Call<IsmResponse> getIsm (
            @Header("Authorization") String token
    );

    /**
     * Month and year are ints here but Strings in getIsmHistory. Retrofit writes both as their
     * string form, so a month of 3 is sent as month=3.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("ism/transaction")
    Call<IsmTransactionCountResponse> getIsmTransactionCount (
            @Header("Authorization") String token,
            @Query("month") int month,
            @Query("year") int year
    );

    /**
     * The records field is one string, so any set of records must be serialized by the caller
     * before this call.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("ism")
    Call<AlterIsmResponse> alterIsm (
            @Header("Authorization") String token,
            @Field("response_type") String responseType,
            @Field("records") String records
    );

    /**
     * Because these are Strings, a caller may pass null to drop either query parameter, since
     * Retrofit omits null query values.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("ism/history")
    Call<IsmHistoryResponse> getIsmHistory (
            @Header("Authorization") String token,
            @Query("month") String month,
            @Query("year") String year
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("ism/{uuid}")
    Call<IsmImageResponse> getIsmDetail (
            @Header("Authorization") String token,
            @Path("uuid") String ism
    );

    /**
     * Posts to the same ism/{uuid} URL as submitIsmImage, but only with a text caption as a form
     * body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("ism/{uuid}")
    Call<IsmImageResponse> submitIsmCaption (
            @Header("Authorization") String token,
            @Path("uuid") String path,
            @Field("response_type") String responseType,
            @Field("text") String text
    );

    /**
     * The photo part has no name in its annotation, so the MultipartBody.Part passed in must carry
     * its own form-data name and file name. responseType and caption become parts named
     * response_type and text.
     */
    @Multipart
    @POST("ism/{uuid}")
    Call<IsmImageResponse> submitIsmImage (
            @Header("Authorization") String token,
            @Path("uuid") String path,
            @Part MultipartBody.Part photo,
            @Part("response_type") RequestBody responseType,
            @Part("text") RequestBody caption
    );

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("ism/share_content")
    Call<IsmContentUrlResponse> getShareContent (
            @Header("Authorization") String token
    );
}
